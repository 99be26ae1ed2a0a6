/*
 * Wraps an image button whose press asks the supplier for a fresh popup screen, registers the
 * result callback on it, then opens it over the current screen. Because each press builds and
 * wires a new screen, every press delivers its own result. The callback runs only when the popup
 * closes through close with a result; a plain onClose does not call it.
 */
package journeymap.client.ui.component.popupscreenbutton;

import java.util.function.Consumer;
import java.util.function.Supplier;

import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.screens.AbstractPopupScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * An image button that opens a new popup on each press and hands the popup's result to the
 * callback.
 */
public class ImagePopupButton<T> extends BasicImageButton {
    public ImagePopupButton(int width, int height, ResourceLocation sprite, Component message, Supplier<? extends AbstractPopupScreen<T>> popup, Consumer<T> onResult) {
        this(width, height, sprite, 0xFFFFFF, message, popup, onResult);
    }

    public ImagePopupButton(int width, int height, ResourceLocation sprite, int color, Component message, Supplier<? extends AbstractPopupScreen<T>> popup, Consumer<T> onResult) {
        super(width, height, sprite, color, b -> {
            AbstractPopupScreen<T> screen = popup.get();
            screen.setOnClosed(onResult);
            screen.display();
        }, message);
    }
}
