// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.screenop;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public class ScreenProcessorProvider {
    private static final Map<Class<?>, Function<Screen, ScreenProcessor<?>>> PROVIDERS = new HashMap<>();
    private static final Map<Screen, ScreenProcessor<?>> PROCESSORS = new java.util.WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends Screen> void registerProvider(Class<T> screenClass, Function<T, ScreenProcessor<T>> provider) {
        PROVIDERS.put(screenClass, screen -> provider.apply((T) screen));
    }

    public static Optional<ScreenProcessor<?>> provide(Screen screen) {
        if (screen == null || !PROVIDERS.containsKey(screen.getClass())) {
            return Optional.empty();
        }
        return Optional.of(PROCESSORS.computeIfAbsent(screen, PROVIDERS.get(screen.getClass())));
    }
}
