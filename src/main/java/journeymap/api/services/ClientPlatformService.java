/*
 * Declares the client-side calls each mod loader must supply, covering the far plane, block
 * sprites and model quads, fluid tints, key checks with modifiers and the plugin scan result.
 * Callers get the single implementation through Services.CLIENT_SERVICE, which ServiceLoader finds
 * on the class path.
 */
package journeymap.api.services;

import java.util.List;

import journeymap.client.model.block.BlockMD;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What the client code asks of the mod loader.
 */
public interface ClientPlatformService
{
    float getFarPlane();

    TextureAtlasSprite getTextureAtlasSprite(BlockMD blockMD);

    List<BakedQuad> getQuads(BakedModel model, BlockState blockState, Direction facing, BlockPos blockPos, RenderType type);

    int getFluidTint(BlockMD blockMD);

    boolean screenKeyPressedModifier(KeyMapping keyBinding, int keyCode, int scanCode, int modifiers);

    List<String> getClientPluginScanResult();
}
