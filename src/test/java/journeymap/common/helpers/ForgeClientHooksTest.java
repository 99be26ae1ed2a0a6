/*
 * Tests the Forge client service reached through CLIENT_SERVICE: fluid tint, block-atlas sprite
 * lookup, plugin annotation scanning, and key matching with a modifier. Only the sprite test boots
 * the game into a temporary folder; the other tests call the service directly.
 */
package journeymap.common.helpers;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import journeymap.TestGame;
import journeymap.client.model.block.BlockMD;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.ModFileScanData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Type;

import static journeymap.api.services.Services.CLIENT_SERVICE;
import static org.junit.jupiter.api.Assertions.*;

class ForgeClientHooksTest {
    /**
     * Water block metadata from the default block state, shared by the tint test and the sprite
     * test.
     */
    final BlockMD water = new BlockMD(Blocks.WATER.defaultBlockState());

    @Test
    void fluidTintIsFixedForWaterElseTheTypes() {
        // Water expects the colour 0x3F76E4 with no alpha byte. Lava expects 0xFFFFFFFF, which is
        // opaque white and so leaves the fluid untinted.
        assertEquals(0x3F76E4, CLIENT_SERVICE.getFluidTint(water));
        assertEquals(0xFFFFFFFF, CLIENT_SERVICE.getFluidTint(new BlockMD(Blocks.LAVA.defaultBlockState())));
    }

    @Test
    void stillSpriteComesFromTheBlockAtlas(@TempDir Path gameDir) {
        TestGame.boot(gameDir);
        assertEquals("minecraft:block/water_still", CLIENT_SERVICE.getTextureAtlasSprite(water).name().toString());
    }

    @Test
    void pluginScanFindsClassesWithEitherAnnotation() {
        ModFileScanData scan = new ModFileScanData();
        // There is one class for each plugin annotation type, plus one carrying Mod, which the
        // scan result must leave out.
        Map.of("a.Client", journeymap.api.v2.client.JourneyMapPlugin.class, "a.Common", journeymap.api.v2.common.JourneyMapPlugin.class, "a.Other", Mod.class)
                .forEach((name, type) -> scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(type), null, null, name, Map.of())));
        ModList.of(List.of(scan));
        // Map.of gives no iteration order, so the scan result is compared as a set.
        assertEquals(Set.of("a.Client", "a.Common"), Set.copyOf(CLIENT_SERVICE.getClientPluginScanResult()));
    }

    @Test
    void keyMatchesOnlyWithItsModifier() {
        KeyMapping key = new KeyMapping("key.test", 74, "test");
        // Key code 74 with modifier 0 matches. The same key with modifier 1 does not, and neither
        // does key 75.
        assertTrue(CLIENT_SERVICE.screenKeyPressedModifier(key, 74, 0, 0));
        assertFalse(CLIENT_SERVICE.screenKeyPressedModifier(key, 74, 0, 1));
        assertFalse(CLIENT_SERVICE.screenKeyPressedModifier(key, 75, 0, 0));
    }
}
