package journeymap.client.waypoint;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.BlockPos;

/**
 * Reads the waypoint string players share in chat, for example
 * {@code [name:"Home", x:1, y:64, z:-3, dim:minecraft:overworld]}; a quote or backslash in the
 * name is escaped with a backslash.
 */
public class WaypointParser
{
    public static final Pattern PATTERN = Pattern.compile(
            "\\[name:\"((?:[^\"\\\\]|\\\\.)*)\", x:(-?\\d+), y:(-?\\d+), z:(-?\\d+), dim:([a-z0-9_.-]+:[a-z0-9_./-]+)]");
    private static final int DEFAULT_COLOR = 0xFFFFFF;

    /**
     * The waypoint as a string this parser reads.
     */
    public static String format(Waypoint waypoint)
    {
        return String.format("[name:\"%s\", x:%d, y:%d, z:%d, dim:%s]", waypoint.getName().replaceAll("([\"\\\\])", "\\\\$1"),
                             waypoint.getX(), waypoint.getY(), waypoint.getZ(), waypoint.getPrimaryDimension());
    }

    /**
     * A new enabled waypoint in the default group, or null when the text is not one waypoint string.
     */
    public static Waypoint parse(String text)
    {
        Matcher matcher = PATTERN.matcher(text.trim());
        if (!matcher.matches())
        {
            return null;
        }
        try
        {
            BlockPos pos = new BlockPos(Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
            String name = matcher.group(1).replaceAll("\\\\(.)", "$1");
            String dimension = matcher.group(5);
            return new WaypointImpl(null, name, Journeymap.MOD_ID, pos, dimension, List.of(dimension), DEFAULT_COLOR, true,
                                    WaypointGroupStore.DEFAULT.getGuid(), new WaypointIcon(), null);
        }
        catch (NumberFormatException e)
        {
            // A coordinate too large for an int
            return null;
        }
    }
}
