package journeymap.common.waypoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import journeymap.api.services.Services;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.io.FileHandler;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.Journeymap;
import journeymap.common.nbt.GlobalWaypointData;

import net.minecraft.client.Minecraft;

/**
 * The player's waypoints in the world being played, kept in the world's waypoints/WaypointData.dat
 * with the player's groups, together with the world's global waypoints while its server runs
 * here, and the waypoints shared with the player that wait to be accepted.
 */
public class WaypointStore
{
    private static final String DAT_FILE = "WaypointData.dat";
    private static final WaypointStore INSTANCE = new WaypointStore();

    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();
    private final Map<String, ClientWaypointImpl> pending = new LinkedHashMap<>();
    private File datFile;

    /**
     * The store of the world being played, read from its file when that world was not the last one
     * read.
     */
    public static WaypointStore getInstance()
    {
        Minecraft mc = Minecraft.getInstance();
        File file = mc.getSingleplayerServer() == null ? null : new File(FileHandler.getWaypointDir(FileHandler.getJMWorldDir(mc)), DAT_FILE);
        if (!Objects.equals(file, INSTANCE.datFile))
        {
            INSTANCE.load(file);
        }
        return INSTANCE;
    }

    private void load(File file)
    {
        datFile = file;
        waypoints.clear();
        pending.clear();
        Map<String, WaypointGroupImpl> groups = WaypointGroupStore.INSTANCE.groups;
        groups.clear();
        WaypointGroupStore.DEFAULT.getWaypointIds().clear();
        groups.put(WaypointGroupStore.DEFAULT.getGuid(), WaypointGroupStore.DEFAULT);
        if (file == null || !file.exists())
        {
            return;
        }
        try (InputStream in = new FileInputStream(file))
        {
            WaypointExporter.DatContents contents = WaypointExporter.readDat(in);
            contents.groups().forEach(group -> groups.put(group.getGuid(), group));
            contents.waypoints().forEach(waypoint -> waypoints.put(waypoint.getGuid(), new ClientWaypointImpl(waypoint)));
        }
        catch (IOException e)
        {
            Journeymap.getLogger().error("Could not read waypoints from " + file, e);
        }
    }

    private void save()
    {
        try (OutputStream out = new FileOutputStream(datFile))
        {
            WaypointExporter.writeDat(new ArrayList<>(waypoints.values()), new ArrayList<>(WaypointGroupStore.INSTANCE.groups.values()), out);
        }
        catch (IOException e)
        {
            Journeymap.getLogger().error("Could not write waypoints to " + datFile, e);
        }
    }

    /**
     * The player's waypoints, then the world's global ones.
     */
    public Collection<ClientWaypointImpl> getAll()
    {
        List<ClientWaypointImpl> all = new ArrayList<>(waypoints.values());
        globalWaypoints().values().forEach(waypoint -> all.add(new ClientWaypointImpl(waypoint)));
        return all;
    }

    public boolean isGlobalOverlayWaypoint(String guid)
    {
        return globalWaypoints().containsKey(guid);
    }

    private static Map<String, WaypointImpl> globalWaypoints()
    {
        return Services.COMMON_SERVICE.getServer() == null ? Map.of() : GlobalWaypointData.getGlobalWaypointData().getWaypoints();
    }

    /**
     * A global waypoint goes back into the world's global data, any other into the player's.
     */
    private void put(ClientWaypointImpl waypoint)
    {
        if (isGlobalOverlayWaypoint(waypoint.getGuid()))
        {
            GlobalWaypointData.getGlobalWaypointData().putWaypoint(new WaypointImpl(waypoint));
        }
        else
        {
            waypoints.put(waypoint.getGuid(), waypoint);
        }
        WaypointGroup group = waypoint.getGroup();
        if (group != null && !group.getWaypointIds().contains(waypoint.getGuid()))
        {
            group.getWaypointIds().add(waypoint.getGuid());
        }
    }

    /**
     * Saves a changed waypoint.
     */
    public void save(ClientWaypointImpl waypoint)
    {
        put(waypoint);
        save();
    }

    /**
     * Deletes the waypoint and takes it off its group's list.
     */
    public void remove(ClientWaypointImpl waypoint)
    {
        unlist(waypoint);
        if (isGlobalOverlayWaypoint(waypoint.getGuid()))
        {
            GlobalWaypointData.getGlobalWaypointData().removeWaypoint(waypoint.getGuid());
        }
        waypoints.remove(waypoint.getGuid());
        save();
    }

    /**
     * Moves the waypoints from their groups to the group.
     */
    public void move(Collection<ClientWaypointImpl> moved, WaypointGroup group)
    {
        for (ClientWaypointImpl waypoint : moved)
        {
            unlist(waypoint);
            waypoint.setGroupId(group.getGuid());
            group.getWaypointIds().add(waypoint.getGuid());
            put(waypoint);
        }
        saveGroup(group);
    }

    /**
     * Deletes the group, and its waypoints too or else moves them to the default group.
     */
    public void removeGroup(WaypointGroup group, boolean deleteWaypoints)
    {
        List<ClientWaypointImpl> members = getAll().stream().filter(waypoint -> group.getGuid().equals(waypoint.getGroupId())).toList();
        if (deleteWaypoints)
        {
            members.forEach(this::remove);
        }
        else
        {
            move(members, WaypointGroupStore.INSTANCE.get(WaypointGroupStore.DEFAULT.getGuid()));
        }
        if (WaypointGroupStore.INSTANCE.isGlobalOverlayGroup(group.getGuid()))
        {
            GlobalWaypointData.getGlobalWaypointData().removeGroup(group.getGuid());
        }
        WaypointGroupStore.INSTANCE.groups.remove(group.getGuid());
        save();
    }

    /**
     * Saves a changed group; a global one goes back into the world's global data.
     */
    public void saveGroup(WaypointGroup group)
    {
        if (WaypointGroupStore.INSTANCE.isGlobalOverlayGroup(group.getGuid()))
        {
            GlobalWaypointData.getGlobalWaypointData().putGroup((WaypointGroupImpl) group);
        }
        save();
    }

    private void unlist(ClientWaypointImpl waypoint)
    {
        WaypointGroup group = waypoint.getGroup();
        if (group != null && group.getWaypointIds().remove(waypoint.getGuid()))
        {
            saveGroup(group);
        }
    }

    /**
     * Enables every waypoint when the "All" group is not enabled, else disables every one.
     */
    public static void toggleAllWaypoints()
    {
        WaypointStore store = getInstance();
        boolean enabled = !WaypointGroupStore.ALL.isEnabled();
        store.getAll().forEach(waypoint -> {
            waypoint.setEnabled(enabled);
            store.put(waypoint);
        });
        store.save();
    }

    public List<ClientWaypointImpl> getPending()
    {
        return List.copyOf(pending.values());
    }

    public void addPending(ClientWaypointImpl waypoint)
    {
        pending.put(waypoint.getGuid(), waypoint);
    }

    /**
     * Takes the waypoints off the pending list, and when accepted saves them into the player's
     * waypoints.
     */
    public void resolvePending(Collection<ClientWaypointImpl> resolved, boolean accept)
    {
        for (ClientWaypointImpl waypoint : resolved)
        {
            pending.remove(waypoint.getGuid());
            if (accept)
            {
                waypoint.setPendingFrom(null);
                put(waypoint);
            }
        }
        if (accept)
        {
            save();
        }
    }
}
