package journeymap.client.ui.component;

import java.util.Collection;
import java.util.List;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.layouts.Layout;

/**
 * A row of a {@link ScrollListLayoutPane}, holding its widgets in a layout.
 */
public abstract class Slot extends AbstractSelectionList.Entry<Slot> {
    /**
     * Builds the row's widgets.
     */
    public abstract void init();

    /**
     * Places the row's widgets in its rectangle.
     */
    public abstract void repositionElements();

    public abstract Layout getLayout();

    public abstract Collection<? extends SlotMetadata> getMetadata();

    public abstract List<? extends Slot> getChildSlots(int listWidth, int columnWidth);

    public abstract SlotMetadata getLastPressed();

    /**
     * The tooltip to show while the mouse is over the row, or null.
     */
    public abstract SlotMetadata getCurrentTooltip();

    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY) {
        return getCurrentTooltip();
    }

    public abstract void setEnabled(boolean enabled);

    public int getColumnWidth() {
        return 0;
    }

    /**
     * True while a drag that began on the row goes on.
     */
    public boolean isDragging() {
        return false;
    }

    public abstract boolean contains(SlotMetadata slotMetadata);
}
