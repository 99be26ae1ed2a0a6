// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;

    /**
     * This stub has no header and no scrollbar, so row positions carry no header offset, and
     * scrolling happens only through mouseScrolled or setScrollAmount.
     */
    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public final List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        entry.list = this;
        children.add(entry);
        return children.size() - 1;
    }

    protected E getEntry(int index) {
        return children.get(index);
    }

    public void setSelected(E selected) {
        this.selected = selected;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    public int getRowRight() {
        return getRowLeft() + getRowWidth();
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected int getRowBottom(int index) {
        return getRowTop(index) + itemHeight;
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight + 8 - height);
    }

    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Math.max(0, Math.min(scrollAmount, getMaxScroll()));
    }

    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        if (mouseX < getRowLeft() || mouseX >= getRowRight() || mouseY < getY() || mouseY >= getBottom()) {
            return null;
        }
        int index = (int) Math.floor((mouseY - getY() - 4 + scrollAmount) / itemHeight);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /**
     * Draws only a plain background and the rows, while Minecraft's list also draws its scrollbar
     * and any header.
     */
    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        enableScissor(graphics);
        for (int i = 0; i < children.size(); i++) {
            if (getRowBottom(i) >= getY() && getRowTop(i) <= getBottom()) {
                renderItem(graphics, mouseX, mouseY, partialTick, i, getRowLeft(), getRowTop(i), getRowWidth(), itemHeight);
            }
        }
        graphics.disableScissor();
    }

    protected void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0x80000000);
    }

    protected void enableScissor(GuiGraphics graphics) {
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
    }

    protected void renderItem(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, int index, int left, int top, int width, int height) {
        E entry = getEntry(index);
        if (entry == selected) {
            renderSelection(graphics, top, width, height, 0xFF808080, 0xFF000000);
        }
        entry.render(graphics, index, top, left, width, height, mouseX, mouseY, Objects.equals(getEntryAtPosition(mouseX, mouseY), entry), partialTick);
    }

    protected void renderSelection(GuiGraphics graphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = getRowLeft();
        graphics.fill(left - 2, top - 2, left + width + 2, top + height + 2, outerColor);
        graphics.fill(left - 1, top - 1, left + width + 1, top + height + 1, innerColor);
    }

    /**
     * Marks the clicked entry as selected, while Minecraft makes it the focused child, starts
     * dragging and also handles clicks on the scrollbar.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setSelected(entry);
            return true;
        }
        return false;
    }

    /**
     * Forwards to the selected entry, while Minecraft routes releases and drags to the focused
     * child it is dragging.
     */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return selected != null && selected.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return selected != null && selected.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;
        private boolean focused;

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return Objects.equals(list.getEntryAtPosition(mouseX, mouseY), this);
        }

        public ScreenRectangle getRectangle() {
            return new ScreenRectangle(list.getRowLeft(), list.getRowTop(list.children().indexOf(this)), list.getRowWidth(), list.itemHeight);
        }

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }
    }
}
