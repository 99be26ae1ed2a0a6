/*
 * A scrolling list of waypoint rows that adds drag feedback and sends clicks to each row's own
 * widgets. While a row reports that it is dragging, renderItem stores that row in draggingSlot.
 * Once the last visible row has been drawn, it paints a ghost at the mouse outside the list's clip
 * area. The ghost is that single row, or a stack of every selected row with a count badge when
 * more than one is selected. mouseReleased clears draggingSlot, and getDraggingSlots reports which
 * rows a drag carries. Init, repositioning and widget visits are passed on to each root slot.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class WaypointPanel<T extends WaypointSlot> extends ScrollListLayoutPane<T> {

    /**
     * Set during rendering and cleared on mouse release; null means no drag is in progress.
     */
    WaypointSlot draggingSlot = null;

    public WaypointPanel(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
    }

    @Override
    public int getRowLeft() {
        return super.getRowLeft();
    }

    @Override
    public void renderItem(GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick, int pIndex, int pLeft, int pTop, int pWidth, int pHeight) {
        try {
            WaypointSlot slot = (WaypointSlot) getEntry(pIndex);
            // The row is drawn normally first, so the ghost is painted over the list rather than
            // under it.
            super.renderItem(graphics, pMouseX, pMouseY, pPartialTick, pIndex, pLeft, pTop, pWidth, pHeight);

            // Remember the slot currently being dragged
            if (slot.isDragging()) {
                draggingSlot = slot;
            }
            // Draw the drag ghost once, after the last visible row has been rendered
            if (draggingSlot == null || getRowBottom(pIndex + 1) <= getBottom() && pIndex + 1 < this.children().size()) {
                return;
            }

            // The ghost follows the mouse and may leave the list area, so clipping is turned off
            // here and restored by enableScissor after drawing.
            graphics.disableScissor();

            // The selection is gathered only when the dragged row is part of it; dragging an
            // unselected row shows just that row.
            List<T> selectedSlots = draggingSlot.isSelected()
                    ? getRootSlots().stream().filter(WaypointSlot::isSelected).toList()
                    : List.of();

            if (selectedSlots.size() > 1) {
                graphics.pose().pushPose();
                var width = draggingSlot.name.getWidth() + draggingSlot.icon.getWidth() + 20;
                // One row height per selected slot, e.g. 3 selected rows of 20px give a 60px
                // stack.
                var height = pHeight * (selectedSlots.size());
                DrawUtil.drawRectangle(graphics, pMouseX, pMouseY, width, height, ManagerSlot.backgroundHover, 0.4f);
                // Outlined in the waypoint's own colour at double the inherited alpha, starting
                // one pixel above the ghost.
                draggingSlot.outline(graphics, pMouseX, pMouseY - 1, width, height + 1, draggingSlot.getWaypoint().getRenderColor(), alpha * 2);

                draggingSlot.renderGhost(graphics, pMouseX, pMouseY, pPartialTick);
                // Offset 0 is taken by the dragged row, so the other selected rows stack below it
                // in list order.
                int i = 1; // Skip the first index...
                for (T t : selectedSlots) {
                    if (t != draggingSlot) {
                        t.renderGhost(graphics, pMouseX, pMouseY + (pHeight * (i++)), pPartialTick);
                    }
                }
                // Draw the amount in the center of the rendered thing...
                float scale = 0.2f;
                // The centre of the ghost stack, found by halving the width and height with
                // shifts.
                int cx = pMouseX + (width >> 1);
                int cy = pMouseY + (height >> 1);
                DynamicTexture tex = TextureCache.getTexture(TextureCache.MobIconBG);
                // The badge image is scaled to 20% and its top-left is offset so it is centred on
                // (cx, cy).
                float startX = cx - (tex.getPixels().getWidth() * scale / 2);
                float startY = cy - (tex.getPixels().getHeight() * scale / 2);
                // Raised by 10 on z so the badge and count draw over the ghost rows; popPose
                // undoes this.
                graphics.pose().translate(0, 0, 10);
                DrawUtil.drawColoredImage(graphics, tex, 0xFF0000, 0.4f, startX, startY, scale, 0);
                DrawUtil.drawCenteredLabel(graphics, String.valueOf(selectedSlots.size()), cx, cy, null, 0f, 0xFFFFFF, 0.8f, 2, false);
                graphics.pose().popPose();
            } else {
                var width = draggingSlot.name.getWidth() + draggingSlot.icon.getWidth() + 20;
                // Render main background ...
                DrawUtil.drawRectangle(graphics, pMouseX, pMouseY, width, pHeight, ManagerSlot.backgroundHover, 0.4f);
                draggingSlot.outline(graphics, pMouseX, pMouseY - 1, width, pHeight + 1, draggingSlot.getWaypoint().getRenderColor(), alpha * 2);
                draggingSlot.renderGhost(graphics, pMouseX, pMouseY, pPartialTick);
            }
            enableScissor(graphics);
        } catch (Throwable t) {
            // Catching Throwable logs the failure and keeps one bad row from aborting the rest of
            // the list's rendering.
            Journeymap.getLogger().error("Error rendering waypoint slot item:", t);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
        // No background.
    }


    @Override
    public boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        // The drag ends on any release, before the parent handles the event.
        draggingSlot = null;
        return super.mouseReleased(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.isMouseOver(mouseX, mouseY)) {
            return false;
        }
        WaypointSlot entry = (WaypointSlot) this.getEntryAtPosition(mouseX, mouseY);
        // A row's own widgets get the click first; only if none takes it does the list handle it
        // for selection or dragging.
        if (entry != null && clickSlotWidget(entry, mouseX, mouseY, button)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean clickSlotWidget(WaypointSlot slot, double mouseX, double mouseY, int button) {
        AtomicBoolean clicked = new AtomicBoolean(false);
        slot.getLayout().visitWidgets(widget -> {
            // Once a widget accepts the click, later widgets in the row are not offered it.
            if (!clicked.get() && widget.mouseClicked(mouseX, mouseY, button)) {
                clicked.set(true);
            }

        });
        return clicked.get();
    }

    public List<WaypointSlot> getDraggingSlots() {
        // Returns null with no drag, the whole selection when the dragged row is selected with at
        // least one other row, and otherwise a one-element list holding the dragged row.
        if (draggingSlot != null) {
            if (draggingSlot.isSelected()) {
                List<WaypointSlot> dragging = getRootSlots().stream()
                        .filter(WaypointSlot::isSelected)
                        .collect(Collectors.toList());
                if (dragging.size() > 1) {
                    return dragging;
                }
            }
            return Lists.newArrayList(draggingSlot);
        }
        return null;
    }

    @Override
    public void visitSlots(Consumer<AbstractWidget> consumer) {
        getRootSlots().forEach(slot -> {
            // Rows that are null or have no layout are skipped.
            if (slot != null && slot.getLayout() != null) {
                slot.getLayout().visitWidgets(consumer);
            }
        });
    }

    @Override
    public void initSlots() {
        // Each root slot builds its own widgets.
        getRootSlots().forEach(WaypointSlot::init);
    }

    @Override
    public void repositionSlots() {
        getRootSlots().forEach(WaypointSlot::repositionElements);
    }

}
