// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
