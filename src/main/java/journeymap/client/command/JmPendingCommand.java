/*
 * Opens the pending-waypoints screen for the pending subcommand. It does this by queuing a
 * one-shot task on the client's main-thread queue rather than building the screen on the thread
 * that ran the command.
 */
package journeymap.client.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import journeymap.client.JourneymapClient;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;

/**
 * {@code pending} — opens the {@link PendingWaypointsScreen} on the main thread.
 */
public class JmPendingCommand implements JMCommand {

    @Override
    public String getName() {
        return "pending";
    }

    @Override
    public int execute(CommandSource sender, String[] args) throws CommandSyntaxException {
        JourneymapClient.getInstance()
                .queueMainThreadTask(new IMainThreadTask() {
                    @Override
                    public IMainThreadTask perform(Minecraft minecraft, JourneymapClient journeymapClient) {
                        new PendingWaypointsScreen().display();
                        return null;
                    }

                    @Override
                    public String getName() {
                        // Label that identifies this task among other queued main-thread tasks.
                        return "Open Pending Waypoints";
                    }
                });
        // Returns 0 as soon as the task is queued; the screen itself opens later, when the main
        // thread performs the task.
        return 0;
    }

    @Override
    public String getUsage(CommandSource sender) {
        return "pending";
    }
}
