/*
 * Subclass of StringWidget that adds no behavior of its own: each of its four constructors passes
 * its arguments unchanged to the matching StringWidget constructor.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class ColoredStringWidget extends StringWidget {
    public ColoredStringWidget(Component message, Font font) {
        super(message, font);
    }

    public ColoredStringWidget(Component message, int width, Font font) {
        super(message, width, font);
    }

    public ColoredStringWidget(int width, int height, Component message, Font font) {
        super(width, height, message, font);
    }

    public ColoredStringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message, font);
    }
}
