/*
 * Builds one row in a list of waypoints shared by another player: a checkbox, the waypoint's name
 * and the sender's name. init first computes a tooltip with the waypoint's details, then builds
 * the horizontal layout and centres it. render pins the layout to the row every frame and draws a
 * dim background and outline behind the widgets. The checked flag follows the checkbox through
 * onChecked and setChecked. isChecked and getWaypoint let the owning screen read which waypoints
 * are ticked. The tooltip is withheld while the pointer is over a button in the row.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.Constants;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class WaypointNotificationSlot extends ManagerSlot {
    private LinearLayout layout = LinearLayout.horizontal();
    private final ClientWaypointImpl waypoint;
    /**
     * Sender's name, shown both in the row and as the last tooltip line.
     */
    private final String from;
    private CheckBox checkBox;
    private boolean checked = false;
    private ToolTipMeta tooltip;

    public WaypointNotificationSlot(ClientWaypointImpl waypoint, String from) {
        this.from = from;
        this.waypoint = waypoint;
    }

    @Override
    public void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        final var font = Minecraft.getInstance().font;
        // Built before the widgets; it depends only on the waypoint and the sender, not on the
        // layout.
        this.tooltip = getToolTip();
        checkBox = layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignHorizontallyRight);
        // Fixed widths (120 for the name, 85 for the sender) keep the columns lined up across
        // rows.
        layout.addChild(new StringWidget(Component.literal(waypoint.getName()), 120, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        layout.addChild(new StringWidget(Component.literal(from), 85, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        // Re-center...
        repositionElements();
    }

    private ToolTipMeta getToolTip() {
        // Produces five lines in a fixed order: name, primary dimension, block position, group id
        // and sender.
        BlockPos pos = waypoint.getBlockPos();
        var list = new ArrayList<FormattedCharSequence>();
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.name.label"), waypoint.getName()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.dim.label"), waypoint.getPrimaryDimension()));
        // Formats the position as, for example, [x:10, y:64, z:-3].
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.block.label"), String.format("[x:%s, y:%s, z:%s]", pos.getX(), pos.getY(), pos.getZ())));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.group.label"), waypoint.getGroupId()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.shared_by.label"), from));
        return new ToolTipMeta(list);
    }

    private FormattedCharSequence buildTooltip(String label, String value) {
        // Joins the label (aqua, underlined), a single unstyled space and the value (green) into
        // one line, so only the label carries the underline.
        return FormattedCharSequence.composite(
                FormattedCharSequence.forward(label, Style.EMPTY.applyFormats(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)),
                FormattedCharSequence.forward(" ", Style.EMPTY),
                FormattedCharSequence.forward(value, Style.EMPTY.applyFormat(ChatFormatting.GREEN))
        );
    }


    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        // A lambda can only capture effectively final locals, so the flag is held in an
        // AtomicBoolean.
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        layout.visitWidgets(widget -> {
            // Hovering the checkbox suppresses the row tooltip, so the details don't appear while
            // the pointer is on the control.
            if (widget instanceof Button button && button.isHovered()) {
                showTooltip.set(false);
            }
        });
        return showTooltip.get() ? tooltip : null;
    }

    @Override
    public void render(GuiGraphics graphics, int pSlotIndex, int pTop, int pLeft, int rowWidth, int pHeight, int pMouseX, int pMouseY, boolean pIsSelected, float pPartialTick) {
        // Rows move with scrolling, so the layout is repositioned to the row's top-left plus a 3px
        // inset on every frame.
        layout.setX(pLeft + 3);
        layout.setY(pTop + 3);
        DrawUtil.drawRectangle(graphics, pLeft, pTop, rowWidth - 5, pHeight, 0x000000, 0.25f);
        outline(graphics, pLeft, pTop, rowWidth - 5, pHeight, 0xC0C0C0, 0.25f);
        layout.visitWidgets(widget -> widget.render(graphics, pMouseX, pMouseY, pPartialTick));
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    private void onChecked(Button button) {
        // Routes through setChecked, so the flag and the checkbox are updated together.
        setChecked(((CheckBox) button).getToggled());
    }

    public boolean isChecked() {
        return checked;
    }

    public ClientWaypointImpl getWaypoint() {
        return waypoint;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // All rows compare equal, so a stable sort keeps insertion order.
        return 0;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // checkBox is assigned in init, so calling this before init fails.
        this.checkBox.setToggled(checked);
    }
}
