package journeymap.client.texture;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's textures, and the background threads that load region textures. The mod ships no art
 * and downloads no skins: each texture is a blank image.
 */
public class TextureCache {
    public static final ResourceLocation MobIconBG = ResourceLocation.fromNamespaceAndPath("journeymap", "ui/mob_icon_bg");

    private static final ExecutorService TEXTURE_LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "JM-TextureLoader");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Object, DynamicTexture> TEXTURES = new ConcurrentHashMap<>();

    public static Future<RegionTexture> scheduleTextureTask(Callable<RegionTexture> task) {
        return TEXTURE_LOADER.submit(task);
    }

    public static DynamicTexture getTexture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, l -> new DynamicTexture(new NativeImage(16, 16, true)));
    }

    public static DynamicTexture getPlayerSkin(GameProfile profile) {
        return TEXTURES.computeIfAbsent(profile.getId(), id -> new DynamicTexture(new NativeImage(8, 8, true)));
    }
}
