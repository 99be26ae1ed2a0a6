// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client;

public class ForgeHooksClient {
    public static float getGuiFarPlane() {
        return 21000.0F;
    }
}
