// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api.entrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import dev.isxander.controlify.api.bind.InputBindingBuilder;
import dev.isxander.controlify.api.bind.InputBindingSupplier;

public class PreInitContext {
    public static class Bindings {
        public final List<InputBindingSupplier> registered = new ArrayList<>();

        public InputBindingSupplier registerBinding(UnaryOperator<InputBindingBuilder> builder) {
            InputBindingSupplier supplier = new InputBindingSupplier(builder.apply(new InputBindingBuilder()));
            registered.add(supplier);
            return supplier;
        }
    }

    private final Bindings bindings = new Bindings();

    public Bindings bindings() {
        return bindings;
    }
}
