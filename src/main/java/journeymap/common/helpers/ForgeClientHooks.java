/*
 * Provides the Forge client implementations of the platform service: fluid textures and tints,
 * model quads with per-position model data, key-plus-modifier matching, and discovery of plugin
 * classes through Forge's annotation scan. getQuads gets its model data from the private
 * getModelData, and getClientPluginScanResult filters with isValidAnnotation. The two fluid
 * methods expect a BlockMD whose block is a LiquidBlock.
 */
package journeymap.common.helpers;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import journeymap.api.services.ClientPlatformService;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.client.model.block.BlockMD;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.ModFileScanData;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.Type;

public class ForgeClientHooks implements ClientPlatformService
{
    @Override
    public float getFarPlane()
    {
        // Passes Forge's GUI far plane distance through unchanged.
        return ForgeHooksClient.getGuiFarPlane();
    }

    @Override
    public TextureAtlasSprite getTextureAtlasSprite(BlockMD blockMD)
    {
        // The block is cast to LiquidBlock, so a non-liquid block throws ClassCastException; the
        // fluid type's still texture is then looked up in the block atlas.
        ResourceLocation loc = IClientFluidTypeExtensions.of(((LiquidBlock) blockMD.getBlock()).getFluid().getFluidType()).getStillTexture();
        return Minecraft.getInstance().getModelManager().getAtlas(InventoryMenu.BLOCK_ATLAS).getSprite(loc);
    }

    @Override
    public List<BakedQuad> getQuads(BakedModel model, @Nullable BlockState blockState, @Nullable Direction facing, @Nullable BlockPos blockPos, RenderType type)
    {
        // A new RandomSource is created on each call. A null position reaches getModelData and
        // yields ModelData.EMPTY.
        return model.getQuads(blockState, facing, RandomSource.create(), this.getModelData(blockPos), type);
    }

    @Override
    public int getFluidTint(BlockMD blockMD)
    {
        // Uses the same LiquidBlock cast; still and flowing water both get the fixed colour, and
        // every other fluid asks its client fluid type extension for a tint.
        FlowingFluid fluidBlock = ((LiquidBlock) blockMD.getBlock()).getFluid();
        if (Fluids.FLOWING_WATER.equals(fluidBlock) || Fluids.WATER.equals(fluidBlock))
        {
            // Fixed tint for water
            return 0X3F76E4;
        }
        return IClientFluidTypeExtensions.of(fluidBlock.getFluidType()).getTintColor();
    }

    @Override
    public boolean screenKeyPressedModifier(KeyMapping keyBinding, int keyCode, int scanCode, int modifiers)
    {
        // Both the key and the modifier must match; the lowest modifier bit (shift 1, control 2, alt 4)
        // is turned into its left key (340 to 342), no bit into 372, no key, for the check.
        return keyBinding.matches(keyCode, scanCode) && keyBinding.getKeyModifier().matches(InputConstants.getKey(340 + Integer.numberOfTrailingZeros(modifiers), 0));
    }

    /**
     * A null position, or a position with no stored data, gives ModelData.EMPTY. A non-null
     * position needs a loaded client level, because level is dereferenced directly.
     */
    private ModelData getModelData(BlockPos blockPos)
    {
        ModelData data = ModelData.EMPTY;
        if (blockPos != null)
        {
            data = Minecraft.getInstance().level.getModelDataManager().getAt(blockPos);
            if (data == null)
            {
                data = ModelData.EMPTY;
            }
        }
        return data;
    }

    /**
     * Walks the scan data of every loaded mod file and returns the member name of each matching
     * annotation, so a class carrying both annotations is listed twice.
     */
    @Override
    public List<String> getClientPluginScanResult()
    {
        // Accept both the current and the legacy plugin annotation
        return ModList.get().getAllScanData().stream()
                                 .map(ModFileScanData::getAnnotations)
                                 .flatMap(Collection::stream)
                                 .filter(this::isValidAnnotation)
                                 .map(ModFileScanData.AnnotationData::memberName).collect(Collectors.toList());
    }

    private boolean isValidAnnotation(ModFileScanData.AnnotationData annotationData)
    {
        // Matching is by ASM type, so the annotation classes are never loaded, and Objects.equals
        // tolerates a null annotation type.
        var legacyType = Type.getType(JourneyMapPlugin.class);
        var type = Type.getType(journeymap.api.v2.client.JourneyMapPlugin.class);
        return Objects.equals(annotationData.annotationType(), type)
               || Objects.equals(annotationData.annotationType(), legacyType);
    }
}
