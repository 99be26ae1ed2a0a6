package journeymap.common.chunk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Snapshots of the chunks seen so far, kept in memory and in the dimension's cache folder, one
 * file per chunk, so they are still there once the chunk is unloaded or the game restarted.
 */
public enum JMChunkCache {
    INSTANCE;

    private final Map<File, JMChunkSnapshot> snapshots = new ConcurrentHashMap<>();

    /**
     * Keeps the snapshot in memory, and in its file too when written.
     */
    public void put(JMChunkSnapshot snapshot, Level level, boolean written) {
        File file = getFile(snapshot.getChunkPos(), level);
        snapshots.put(file, snapshot);
        if (!written) {
            return;
        }
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            snapshot.writeBinary(out, level.registryAccess().registryOrThrow(Registries.BIOME));
        } catch (IOException e) {
            Journeymap.getLogger().error("Could not write " + file, e);
        }
    }

    /**
     * The snapshot in memory, or else read from its file; null when the chunk was never seen.
     */
    @Nullable
    public JMChunkSnapshot getOrLoad(ChunkPos chunkPos, Level level) {
        return snapshots.computeIfAbsent(getFile(chunkPos, level), file -> {
            if (!file.exists()) {
                return null;
            }
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                return JMChunkSnapshot.readBinary(in, level, chunkPos);
            } catch (IOException e) {
                Journeymap.getLogger().error("Could not read " + file, e);
                return null;
            }
        });
    }

    private static File getFile(ChunkPos chunkPos, Level level) {
        File dimensionDir = FileHandler.getDimensionDir(FileHandler.getJMWorldDir(Minecraft.getInstance()), level.dimension());
        return new File(new File(dimensionDir, "cache"), chunkPos.x + "," + chunkPos.z + ".bin");
    }
}
