/*
 * Packs the waypoint and group lists into a DatContents record and runs it through DAT_CODEC,
 * which stores them under the keys waypoints and groups using the V1 codecs. writeDat then gzips
 * the tag to the stream, and readDat reverses both steps. Any codec error becomes an IOException
 * carrying its message.
 */
package journeymap.client.waypoint;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;

/**
 * The WaypointData.dat form of a player's waypoints and groups: compressed NBT written through
 * their codecs.
 */
public class WaypointExporter
{
    public record DatContents(List<WaypointImpl> waypoints, List<WaypointGroupImpl> groups)
    {
    }

    private static final Codec<DatContents> DAT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            WaypointCodecs.V1_WAYPOINT_CODEC.listOf().fieldOf("waypoints").forGetter(DatContents::waypoints),
            WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.listOf().fieldOf("groups").forGetter(DatContents::groups)
    ).apply(instance, DatContents::new));

    /**
     * Writes to the stream without closing it, so it can be a zip entry.
     */
    public static void writeDat(List<WaypointImpl> waypoints, List<WaypointGroupImpl> groups, OutputStream out) throws IOException
    {
        // A record codec encodes to an NBT map, so the result is a CompoundTag.
        CompoundTag tag = (CompoundTag) DAT_CODEC.encodeStart(NbtOps.INSTANCE, new DatContents(waypoints, groups)).getOrThrow(IOException::new);
        NbtIo.writeCompressed(tag, out);
    }

    public static DatContents readDat(InputStream in) throws IOException
    {
        // The unlimited heap accounter sets no size cap on the data read.
        return DAT_CODEC.parse(NbtOps.INSTANCE, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())).getOrThrow(IOException::new);
    }
}
