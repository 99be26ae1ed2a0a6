package journeymap.client.properties;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.StringField;

/**
 * How the waypoint screens look and act.
 */
public class WaypointProperties extends PropertiesBase
{
    /**
     * One actions drop-down per waypoint row in place of a row of buttons.
     */
    public final BooleanField useActionsButton = new BooleanField(false);
    /**
     * Disabled waypoints and groups are shown grey but not struck through.
     */
    public final BooleanField disableStrikeThrough = new BooleanField(false);
    public final BooleanField showDeleteConfirmation = new BooleanField(true);
    /**
     * Players whose shared waypoints are dropped, as uuid=name pairs joined by commas.
     */
    public final StringField blockedUsers = new StringField("");

    @Override
    protected String getName()
    {
        return "waypoint";
    }

    /**
     * The blocked players' names by uuid.
     */
    public Map<String, String> getBlockedUsers()
    {
        return Arrays.stream(blockedUsers.get().split(",")).filter(pair -> pair.contains("="))
                .collect(Collectors.toMap(pair -> pair.split("=")[0], pair -> pair.split("=")[1], (a, b) -> a, LinkedHashMap::new));
    }

    public void setBlockedUsers(Map<String, String> users)
    {
        blockedUsers.set(users.entrySet().stream().map(user -> user.getKey() + "=" + user.getValue()).collect(Collectors.joining(",")));
        save();
    }
}
