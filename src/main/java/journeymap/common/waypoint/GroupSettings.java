package journeymap.common.waypoint;

/**
 * Per-group flags; a locked group cannot be edited or deleted by the player.
 */
public class GroupSettings
{
    public boolean locked;

    public GroupSettings()
    {
        this(false);
    }

    public GroupSettings(boolean locked)
    {
        this.locked = locked;
    }
}
