// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    private final TextureAtlasSprite missing = new TextureAtlasSprite(ResourceLocation.parse("missingno"));
    private final Map<ResourceLocation, TextureAtlasSprite> sprites;

    public TextureAtlas(Stream<ResourceLocation> names) {
        sprites = names.collect(Collectors.toMap(n -> n, TextureAtlasSprite::new));
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.getOrDefault(name, missing);
    }
}
