// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Registers every @SubscribeEvent method of the object. */
    void register(Object target);

    /** Returns true when a listener canceled the event. */
    boolean post(Event event);
}
