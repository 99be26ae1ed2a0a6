package journeymap.client;

/**
 * What the world being played lets this client do with waypoints. A single-player world allows
 * everything; a server may narrow it.
 */
public class InternalStateHandler
{
    private boolean waypointsAllowed = true;
    private boolean globalWaypointsOnly = false;

    public boolean isWaypointsAllowed()
    {
        return waypointsAllowed;
    }

    public void setWaypointsAllowed(boolean waypointsAllowed)
    {
        this.waypointsAllowed = waypointsAllowed;
    }

    /**
     * True when players may only use the world's global waypoints, not keep their own.
     */
    public boolean isGlobalWaypointsOnly()
    {
        return globalWaypointsOnly;
    }

    public void setGlobalWaypointsOnly(boolean globalWaypointsOnly)
    {
        this.globalWaypointsOnly = globalWaypointsOnly;
    }
}
