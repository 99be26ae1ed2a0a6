package journeymap.client.io;

import java.io.File;

import journeymap.client.data.WorldData;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The folders the mod keeps its files in, under the game's folder.
 */
public class FileHandler
{
    public static File getMinecraftDirectory()
    {
        return Minecraft.getInstance().gameDirectory;
    }

    public static File getJourneyMapDir()
    {
        return new File(getMinecraftDirectory(), Journeymap.MOD_ID);
    }

    public static File getConfigDir()
    {
        return new File(getJourneyMapDir(), "config");
    }

    /**
     * The folder of what the mod keeps for the single-player world being played.
     */
    public static File getJMWorldDir(Minecraft mc)
    {
        return new File(getJourneyMapDir(), "data/sp/" + WorldData.getWorldName(mc));
    }

    /**
     * The folder of one dimension's map images and caches in the world's folder.
     */
    public static File getDimensionDir(File jmWorldDir, ResourceKey<Level> dimension)
    {
        return new File(jmWorldDir, dimension.location().toString().replace(':', '_'));
    }

    /**
     * The world's waypoints folder, made when missing.
     */
    public static File getWaypointDir(File jmWorldDir)
    {
        File dir = new File(jmWorldDir, "waypoints");
        dir.mkdirs();
        return dir;
    }
}
