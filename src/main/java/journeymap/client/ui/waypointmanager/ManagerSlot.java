package journeymap.client.ui.waypointmanager;

import java.util.List;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

/**
 * A row of the waypoint manager's lists.
 */
public abstract class ManagerSlot extends Slot implements Comparable<ManagerSlot> {
    public static int background = 0x000000;
    public static int backgroundHover = 0x404040;
    protected boolean doubleclick = false;
    protected long lastClickTime;
    protected int lastClickButton = -1;

    /**
     * A click on the row takes it, so that its list hands the row the drag that follows.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return isMouseOver(mouseX, mouseY);
    }

    /**
     * Draws a one-pixel frame along the inside of the rectangle.
     */
    public void outline(GuiGraphics graphics, int x, int y, int width, int height, int color, float alpha) {
        DrawUtil.drawRectangle(graphics, x, y, width, 1, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + height - 1, width, 1, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + 1, 1, height - 2, color, alpha);
        DrawUtil.drawRectangle(graphics, x + width - 1, y + 1, 1, height - 2, color, alpha);
    }

    public static class ToolTipMeta extends SlotMetadata<ManagerSlot> {
        public ToolTipMeta(List<FormattedCharSequence> tooltip) {
            super(tooltip);
        }
    }
}
