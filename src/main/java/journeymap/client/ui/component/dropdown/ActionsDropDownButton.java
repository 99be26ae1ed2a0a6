/*
 * A button labelled with a down arrow that opens or closes a column of items when pressed. While
 * the column is open, clicks go to the items first. The first item that accepts a click closes the
 * column and consumes the click. Otherwise the click falls to the button itself. Items get their
 * positions only when drawn: stacked under the button, right edges aligned with it, over a dark
 * translucent background.
 */
package journeymap.client.ui.component.dropdown;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A button that opens a column of items under it, right-aligned with it; a click on an item picks
 * it and closes the column.
 */
public class ActionsDropDownButton extends Button {
    private List<DropDownItem> items = new ArrayList<>();
    private boolean open;

    public ActionsDropDownButton(String label, OnPress onPress) {
        // Width is the label width plus 16. The arrow is added to the message but not counted in
        // the width.
        super(0, 0, Minecraft.getInstance().font.width(label) + 16, 20, Component.literal(label + " \u25BC"), onPress, DEFAULT_NARRATION);
    }

    public void setItems(List<DropDownItem> items) {
        this.items = items;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void onPress() {
        open = !open;
        super.onPress();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (open) {
            for (DropDownItem item : items) {
                if (item.mouseClicked(mouseX, mouseY, button)) {
                    open = false;
                    return true;
                }
            }
        }
        // A click on the button itself toggles the column through onPress. A click elsewhere
        // leaves it open.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        if (open) {
            int y = getBottom();
            for (DropDownItem item : items) {
                // Hit tests in mouseClicked rely on the positions set here during the last frame.
                item.setPosition(getRight() - item.getWidth(), y);
                // 0xE0000000 is black at alpha 224 of 255.
                graphics.fill(item.getX(), y, getRight(), y + item.getHeight(), 0xE0000000);
                item.render(graphics, mouseX, mouseY, partialTick);
                y += item.getHeight();
            }
        }
    }
}
