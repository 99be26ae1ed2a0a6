package journeymap.client.task.main;

import journeymap.client.JourneymapClient;

import net.minecraft.client.Minecraft;

/**
 * Work that must run on the game's main thread, such as opening a screen.
 */
public interface IMainThreadTask
{
    /**
     * @return a task to run next, or null
     */
    IMainThreadTask perform(Minecraft mc, JourneymapClient jm);

    String getName();
}
