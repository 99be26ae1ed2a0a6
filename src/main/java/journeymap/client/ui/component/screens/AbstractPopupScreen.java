package journeymap.client.ui.component.screens;

import java.util.Arrays;
import java.util.function.Consumer;

import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen opened over the current one, its widgets in a column centred on the screen; closing it
 * goes back to the screen it was opened over.
 */
public abstract class AbstractPopupScreen<T> extends Screen {
    protected LinearLayout layout = LinearLayout.vertical();
    private Screen parent;
    private Consumer<T> onClosed;

    protected AbstractPopupScreen(Component title) {
        super(title);
    }

    /**
     * Opens the popup; one opened over a popup of its own kind takes that one's place.
     */
    public void display() {
        Minecraft mc = Minecraft.getInstance();
        this.parent = mc.screen != null && mc.screen.getClass() == getClass() ? ((AbstractPopupScreen<?>) mc.screen).parent : mc.screen;
        mc.setScreen(this);
    }

    /**
     * What gets the popup's result when it closes with one.
     */
    public void setOnClosed(Consumer<T> onClosed) {
        this.onClosed = onClosed;
    }

    /**
     * Goes back to the screen below, then hands on the result.
     */
    protected void close(T result) {
        onClose();
        if (onClosed != null) {
            onClosed.accept(result);
        }
    }

    /**
     * Starts the column with a line of text.
     */
    protected void addText(Component text) {
        layout.spacing(6).defaultCellSetting().alignHorizontallyCenter();
        layout.addChild(new StringWidget(text, font));
    }

    protected static Button button(String key, Button.OnPress onPress) {
        return Button.builder(Component.translatable(key), onPress).width(70).build();
    }

    /**
     * Ends the column with a row of buttons, then adds every widget and places them.
     */
    protected void addButtons(Button... buttons) {
        LinearLayout row = layout.addChild(LinearLayout.horizontal().spacing(10));
        Arrays.stream(buttons).forEach(row::addChild);
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    @Override
    protected void rebuildWidgets() {
        this.layout = LinearLayout.vertical();
        super.rebuildWidgets();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    /**
     * Leaves out the popup this one was opened over, so closing goes back to the screen beneath both.
     */
    protected void popLayer() {
        if (parent instanceof AbstractPopupScreen popup) {
            parent = popup.parent;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
