package journeymap.client.data;

import net.minecraft.client.Minecraft;

public class WorldData
{
    /**
     * The folder name of the single-player world being played.
     */
    public static String getWorldName(Minecraft mc)
    {
        return mc.getSingleplayerServer().getWorldFolder().getFileName().toString();
    }
}
