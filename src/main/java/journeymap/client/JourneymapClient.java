package journeymap.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import journeymap.client.properties.CoreProperties;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;

/**
 * The client side of the mod: its state, its settings and the tasks it runs on the game's main
 * thread.
 */
public class JourneymapClient
{
    private static JourneymapClient instance;

    private final InternalStateHandler stateHandler = new InternalStateHandler();
    private final Queue<IMainThreadTask> mainThreadTasks = new ConcurrentLinkedQueue<>();
    private final WaypointProperties waypointProperties = new WaypointProperties();
    private final CoreProperties coreProperties = new CoreProperties();

    public JourneymapClient()
    {
        instance = this;
        waypointProperties.load();
        coreProperties.load();
    }

    public static JourneymapClient getInstance()
    {
        return instance;
    }

    public InternalStateHandler getStateHandler()
    {
        return stateHandler;
    }

    public WaypointProperties getWaypointProperties()
    {
        return waypointProperties;
    }

    public CoreProperties getCoreProperties()
    {
        return coreProperties;
    }

    /**
     * Queues a task and has the game's main thread run the queue.
     */
    public void queueMainThreadTask(IMainThreadTask task)
    {
        mainThreadTasks.add(task);
        Minecraft.getInstance().execute(this::performMainThreadTasks);
    }

    /**
     * Runs every queued task; a task's follow-up task is queued again.
     */
    private void performMainThreadTasks()
    {
        IMainThreadTask task;
        while ((task = mainThreadTasks.poll()) != null)
        {
            try
            {
                IMainThreadTask next = task.perform(Minecraft.getInstance(), this);
                if (next != null)
                {
                    queueMainThreadTask(next);
                }
            }
            catch (Throwable t)
            {
                Journeymap.getLogger().error("Error in main thread task " + task.getName(), t);
            }
        }
    }
}
