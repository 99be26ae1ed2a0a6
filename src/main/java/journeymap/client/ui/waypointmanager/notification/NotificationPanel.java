/*
 * A scrolling list pane for manager rows with a 1 px pad. The scrollbar is pinned one pixel inside
 * the right edge after each resize or move. A click over the pane goes to every widget of every
 * row before the default list handling. A 1 px dark grey border replaces the usual background and
 * selection highlight.
 */
package journeymap.client.ui.waypointmanager.notification;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class NotificationPanel<T extends ManagerSlot> extends ScrollListLayoutPane<T> {

    /**
     * The border is drawn `offset * 4` = 4 px beyond `width`.
     */
    final int offset = 1;

    public NotificationPanel(Minecraft mc, int width, int height, int slotHeight) {
        super(mc, 0, 0, width, height, slotHeight);
        this.hpad = 1;
    }

    @Override
    public void updateSize(int width, int height, int x, int y) {
        super.updateSize(width, height, x, y);
        // Puts the scrollbar one pixel inside the right edge and makes the list one pixel
        // narrower.
        this.scrollbarX = (this.width + x) - 1;
        this.listWidth = this.width - 1;
    }

    @Override
    public void setListWidth(int width) {
        // Centred placement: a 200 px pane with a 180 px list gives scrollbarX = (200 + 180) / 2 -
        // 1 = 189 and listWidth 179.
        this.scrollbarX = (this.width + width) / 2 - 1;
        this.listWidth = width - 1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (isMouseOver(mouseX, mouseY)) {
            // Every row's widgets see the click, not only the row under the cursor; each widget's
            // own bounds test decides whether it reacts.
            getRootSlots().forEach(slot -> slot.getLayout().visitWidgets(widget -> widget.mouseClicked(mouseX, mouseY, button)));
            return super.mouseClicked(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);

        // Top, bottom, left and right edges in turn. The right edge is one pixel taller so it
        // reaches the bottom line at the corner.
        DrawUtil.drawRectangle(graphics, getX(), getY(), width + (offset * 4), 1, 0x404040, alpha);
        DrawUtil.drawRectangle(graphics, getX(), getY() + height, width + (offset * 4), 1, 0x404040, alpha);
        DrawUtil.drawRectangle(graphics, getX(), getY(), 1, height, 0x404040, alpha);
        DrawUtil.drawRectangle(graphics, getX() + width + (offset * 4), getY(), 1, height + 1, 0x404040, alpha);
    }

    /**
     * Left empty so no background is drawn behind the rows.
     */
    @Override
    protected void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {

    }

    @Override
    protected void renderSelection(GuiGraphics graphics, int top, int width, int height, int outerColor, int innerColor) {

    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // Keeps the scrollbar at the moved right edge, as `updateSize` does.
        this.scrollbarX = this.width + x - 1;
    }
}
