package journeymap.client.io;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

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
        return getJMWorldDirForLevelId(WorldData.getWorldName(mc));
    }

    private static File getJMWorldDirForLevelId(String levelId)
    {
        return new File(getJourneyMapDir(), "data/sp/" + levelId);
    }

    /**
     * Deletes what the mod keeps for the single-player world in the saves folder named levelId.
     */
    public static void deleteJMWorldDirForLevelId(String levelId)
    {
        Path dir = getJMWorldDirForLevelId(levelId).toPath();
        if (!Files.exists(dir))
        {
            return;
        }
        try (Stream<Path> files = Files.walk(dir))
        {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList())
            {
                Files.delete(file);
            }
        }
        catch (IOException e)
        {
            Journeymap.getLogger().error("Could not delete map data in {}", dir, e);
        }
    }

    /**
     * The folder of one dimension's map images and caches in the world's folder.
     */
    public static File getDimensionDir(File jmWorldDir, ResourceKey<Level> dimension)
    {
        return new File(jmWorldDir, dimension.location().toString().replace(':', '_'));
    }

    /**
     * Reads the message file assets/journeymap/ui/NAME.json shipped with the mod; null when missing
     * or unreadable.
     */
    public static <T> T getMessageModel(Class<T> model, String name)
    {
        try (InputStream in = FileHandler.class.getResourceAsStream("/assets/" + Journeymap.MOD_ID + "/ui/" + name + ".json"))
        {
            return in == null ? null : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), model);
        }
        catch (IOException | JsonParseException e)
        {
            Journeymap.getLogger().error("Could not read message file {}", name, e);
            return null;
        }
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
