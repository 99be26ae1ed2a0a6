// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

import java.util.List;

public interface Component extends FormattedText {
    String getContents();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    @Override
    default String getString() {
        StringBuilder text = new StringBuilder(getContents());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    default FormattedCharSequence getVisualOrderText() {
        // Sibling styles are lost, since the whole text takes this component's style; the game
        // keeps each part's own style.
        return FormattedCharSequence.forward(getString(), getStyle());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
