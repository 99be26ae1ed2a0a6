package journeymap.client.ui.component.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen opened over the current one, its widgets in a column centred on the screen; closing it
 * goes back to the screen it was opened over.
 */
public abstract class AbstractPopupScreen extends Screen {
    protected LinearLayout layout = LinearLayout.vertical();
    private Screen parent;

    protected AbstractPopupScreen(Component title) {
        super(title);
    }

    /**
     * Opens the popup; one opened over a popup of its own kind takes that one's place.
     */
    public void display() {
        Minecraft mc = Minecraft.getInstance();
        this.parent = mc.screen != null && mc.screen.getClass() == getClass() ? ((AbstractPopupScreen) mc.screen).parent : mc.screen;
        mc.setScreen(this);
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
