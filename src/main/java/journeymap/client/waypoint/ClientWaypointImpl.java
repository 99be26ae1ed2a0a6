package journeymap.client.waypoint;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.waypoint.WaypointImpl;

/**
 * A waypoint as the client holds it, with who shared it while it waits on the pending list.
 */
public class ClientWaypointImpl extends WaypointImpl
{
    private String pendingFrom;

    public ClientWaypointImpl(Waypoint waypoint)
    {
        super(waypoint);
    }

    /**
     * The sender of a shared waypoint not yet accepted, else null.
     */
    public String getPendingFrom()
    {
        return pendingFrom;
    }

    public void setPendingFrom(String pendingFrom)
    {
        this.pendingFrom = pendingFrom;
    }
}
