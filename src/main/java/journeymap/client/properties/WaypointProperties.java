package journeymap.client.properties;

import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.config.BooleanField;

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

    @Override
    protected String getName()
    {
        return "waypoint";
    }
}
