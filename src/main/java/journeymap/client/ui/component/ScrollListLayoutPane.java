/*
 * A selection list whose rows are Slots. The rows are kept both as the parent's entries and in
 * rootSlots, so init, repositioning and widget visits can run over every row. setSlots replaces
 * both together. Row width follows listWidth, and rows start hpad pixels in from the left edge.
 * After the parent draws the rows, the row under the mouse, if any, is asked for a tooltip, which
 * is drawn last so it sits above the list.
 */
package journeymap.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * A scrolling list of slots, each a row of widgets, with the hovered row's tooltip drawn on top.
 */
public class ScrollListLayoutPane<T extends Slot> extends AbstractSelectionList<Slot> {
    /**
     * Space between the list's left edge and its rows.
     */
    public int hpad = 12;
    /**
     * Placed 6 pixels inside the right edge and recomputed from the current x and width only in
     * setListWidth.
     */
    public int scrollbarX;
    public int listWidth;
    public float alpha = 0.4f;
    private final List<T> rootSlots = new ArrayList<>();

    public ScrollListLayoutPane(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        // The parent takes width, height, top y and row height. x is set afterwards, before
        // setListWidth reads it for the scrollbar.
        super(mc, width, height, y, slotHeight);
        setX(x);
        setListWidth(width);
    }

    public List<T> getRootSlots() {
        return rootSlots;
    }

    public void setSlots(List<T> slots) {
        rootSlots.clear();
        rootSlots.addAll(slots);
        // Entries are rebuilt from the same list, so the rows and rootSlots hold the same slots in
        // the same order.
        clearEntries();
        slots.forEach(this::addEntry);
    }

    public void initSlots() {
        rootSlots.forEach(Slot::init);
    }

    public void repositionSlots() {
        rootSlots.forEach(Slot::repositionElements);
    }

    public void visitSlots(Consumer<AbstractWidget> consumer) {
        rootSlots.forEach(slot -> slot.getLayout().visitWidgets(consumer));
    }

    public void setListWidth(int width) {
        this.listWidth = width;
        this.scrollbarX = getX() + width - 6;
    }

    public void updateSize(int width, int height, int x, int y) {
        setWidth(width);
        setHeight(height);
        // Position is set before setListWidth so the scrollbar uses the new x: at x 10 and width
        // 200 it lands at 204.
        setPosition(x, y);
        setListWidth(width);
    }

    @Override
    public int getRowWidth() {
        return listWidth;
    }

    @Override
    public int getRowLeft() {
        return getX() + hpad;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        Slot hovered = getEntryAtPosition(mouseX, mouseY);
        SlotMetadata tooltip = hovered == null ? null : hovered.getCurrentTooltip(mouseX, mouseY);
        if (tooltip != null) {
            graphics.renderTooltip(minecraft.font, tooltip.getTooltip(), mouseX, mouseY);
        }
    }
}
