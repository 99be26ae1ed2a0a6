// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import dev.isxander.controlify.controller.ControllerEntity;

public class ControlifyEvents {
    public record ActiveControllerTicked(ControllerEntity controller) {
    }

    public static class Event<T> {
        private final List<Consumer<T>> listeners = new ArrayList<>();

        public void register(Consumer<T> listener) {
            listeners.add(listener);
        }

        public void invoke(T event) {
            listeners.forEach(l -> l.accept(event));
        }
    }

    public static final Event<ActiveControllerTicked> ACTIVE_CONTROLLER_TICKED = new Event<>();
}
