// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/** A layout element holding others; moving it moves them. */
public interface Layout extends LayoutElement {
    void visitChildren(Consumer<LayoutElement> consumer);

    /** Places the children (and arranges child layouts first). */
    void arrangeElements();

    @Override
    default void visitWidgets(Consumer<AbstractWidget> consumer) {
        visitChildren(child -> child.visitWidgets(consumer));
    }
}
