/*
 * Shows one waypoint group as a row in the waypoint manager list: a delete button, an edit button,
 * an enable toggle, the group name and its waypoint count, laid out in one horizontal line. The
 * "All" group is found by comparing guids with WaypointGroupStore.ALL, and it gets spacers instead
 * of buttons. `init` builds the layout and `render` lays it out at the row's position each frame.
 * `render` also records the row bounds that `renderTransferStatus` draws over, so that method
 * needs at least one earlier `render`. Deleting, toggling, editing and the read-only check all go
 * through the `GroupSlotActions` callback.
 */
package journeymap.client.ui.waypointmanager.group;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class GroupSlot extends ManagerSlot {

    /**
     * Group shown by this row; `equals` compares only its guid.
     */
    private final WaypointGroup group;
    private int width;
    private int height;

    /**
     * Set by a left click that lands inside the row, or by `setSelected`; `render` then draws the
     * hover colour again at full alpha.
     */
    boolean selected = false;
    /**
     * Last rendered position, width and height. They stay zero until the first `render`, and
     * `renderTransferStatus` reads them.
     */
    private int x;
    private int y;
    private final boolean isAll;


    protected final GroupSlotActions actions;

    /**
     * Built once in the constructor, so the name, count and tag it shows are the values the group
     * had then.
     */
    private ToolTipMeta tooltips;

    /**
     * Starts as an empty layout so `getLayout` has something to return before `init`.
     */
    private LinearLayout layout = LinearLayout.horizontal();

    public GroupSlot(WaypointGroup group, int width, int height, GroupSlotActions actions) {
        this.group = group;
        this.width = width;
        this.height = height;
        // Runs before `isAll` and `actions` are assigned; that is safe because it reads only
        // `group`.
        buildTooltips();
        this.isAll = WaypointGroupStore.ALL.getGuid().equals(group.getGuid());
        this.actions = actions;
    }

    /**
     * Only the delete and edit buttons use this to go inactive.
     */
    protected boolean canEdit() {
        return !actions.isReadOnlyScope();
    }

    @Override
    public void repositionElements() {
        // Children must be arranged first so the layout has its final size before it is centred in
        // the slot's rectangle.
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        Font font = Minecraft.getInstance().font;
        int count = group.getWaypointIds().size();
        String name = WaypointGroupStore.displayName(group);
        // A fresh layout on each `init` keeps a repeated call from adding a second set of
        // children.
        layout = LinearLayout.horizontal();
        layout.spacing(1);
        boolean canEdit = canEdit();

        // The "All" group gets one 14x14 spacer here and two more below, one for each button other
        // rows show. This keeps its name and count columns lined up with the rest.
        if (isAll) {
            layout.addChild(new SpacerElement(14, 14));
        } else {
            // The confirm popup yields a pair of flags, and `deleteGroup` forwards only the second
            // one.
            ImagePopupButton<Tuple2<Boolean, Boolean>> deleteButton = layout.addChild(new ImagePopupButton<Tuple2<Boolean, Boolean>>(14, 14,
                    TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(),
                    Component.translatable("jm.waypoint.delete_group.label"), () -> {
                        return new DeleteConfirmGroupPopup(group);
                    }, this::deleteGroup
            ));
            deleteButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.delete_group.label")));
            deleteButton.active = canEdit;
        }

        if (isAll) {
            layout.addChild(new SpacerElement(14, 14));
            layout.addChild(new SpacerElement(14, 14));

        } else // "All" group cant be edited
        {
            // The popup's result callback is empty, so nothing happens in this row when the edit
            // popup returns.
            ImagePopupButton<WaypointGroupEvent> editButton = layout.addChild(new ImagePopupButton(
                    14, 14,
                    TextureCache.OPTIONS_SPRITE,
                    Component.translatable("jm.waypoint.group.edit.label"),
                    () -> new EditGroupPopup(Component.translatable("jm.waypoint.group.edit.label"), group),
                    b -> {
                    }
            ));
            editButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.group.edit.label")));
            editButton.active = canEdit;

            // The icon is green when the group is enabled and red when disabled. The label and
            // tooltip name the action a click performs. The 10x10 texture offset by 2,2 sits
            // centred in the 14x14 button. Colour and text are fixed when `init` builds the
            // button.
            layout.addChild(new BasicImageButton(14, 14, TextureCache.POWER_SPRITE, group.isEnabled() ? 0x00FF00 : 0xFF0000, this::onEnable, getEnabledComponent(group.isEnabled())))
                    .setTexWidth(10).setTexHeight(10).setXOffset(2).setYOffset(2).setTooltip(Tooltip.create(getEnabledComponent(group.isEnabled())));
        }

        // Fixed name column eight "X" glyphs wide, so the count column starts at the same x in
        // every row.
        int nameWidth = font.width("XXXXXXXX");
        final MutableComponent nameComponent = Component.literal(name);

        // Disabled groups other than "All" get grey strikethrough text, unless the
        // `disableStrikeThrough` waypoint property is set.
        if (!isAll && !group.isEnabled() && !JourneymapClient.getInstance().getWaypointProperties().disableStrikeThrough.get()) {
            final Style disabledStyle = Style.EMPTY.withColor(0x808080).withStrikethrough(true);
            nameComponent.withStyle(disabledStyle);
        }

        StringWidget nameWidget = layout.addChild(new ColoredStringWidget(nameComponent, nameWidth, font).alignLeft(), LayoutSettings.defaults().alignVerticallyMiddle());
        nameWidget.setWidth(nameWidth);
        // The count is right-aligned in a box as wide as "000" and is taken from the group's
        // waypoint ids when `init` runs.
        layout.addChild(new ColoredStringWidget(Component.literal(String.format("%s", count)), font.width("000"), font).alignRight(), LayoutSettings::alignVerticallyMiddle);
        repositionElements();
    }

    private void onEnable(Button button) {
        // The row does not restyle itself here.
        actions.toggleEnabled(group);
    }

    private Component getEnabledComponent(boolean enabled) {
        return enabled ? Component.translatable("jm.waypoint.disable_group") : Component.translatable("jm.waypoint.enable_group");
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    private void buildTooltips() {
        List<FormattedCharSequence> tooltip = new ArrayList<>();
        // Tooltip lines in order: name (aqua), optional description (white), waypoint count
        // (green), tag if non-empty (green), guid (blue).
        tooltip.add(FormattedCharSequence.forward(WaypointGroupStore.displayName(group), Style.EMPTY.applyFormat(ChatFormatting.AQUA)));
        if (group.getDescription() != null) {

            String desc = group.getDescription();
            // The global group keeps a translation key as its description; only that exact key is
            // translated, and any other description is shown as stored.
            if ("jm.waypoint.groups.global.description".equals(desc)) {
                desc = Constants.getString(desc);
            }
            tooltip.add(FormattedCharSequence.forward(desc, Style.EMPTY.applyFormat(ChatFormatting.WHITE)));
        }

        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.waypoints", (long) group.getWaypointIds().size()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));

        if (group.getTag() != null && !group.getTag().isEmpty()) {
            tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.tag", group.getTag()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));
        }

        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.id", group.getGuid()), Style.EMPTY.applyFormat(ChatFormatting.BLUE)));


        tooltips = new ToolTipMeta(tooltip);
    }

    protected void deleteGroup(Tuple2<Boolean, Boolean> data) {
        // The first flag from the popup is not read here.
        actions.delete(group, data.b());
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // Every pair compares equal, so a stable sort leaves rows in their existing order.
        return 0;
    }

    @Override
    public boolean charTyped(char typedChar, int keyCode) {
        return false;
    }

    @Override
    public boolean keyPressed(int key, int value, int modifier) {
        return false;
    }

    @Override
    public Collection<SlotMetadata<GroupSlot>> getMetadata() {
        return List.of();
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return new ArrayList<>();
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY) {
        // A mutable holder is needed because the lambda below cannot reassign a local variable.
        AtomicBoolean showTooltip = new AtomicBoolean(true);

        // Hovering any button hides the row tooltip, so the button's own tooltip shows instead.
        layout.visitWidgets(widget -> {
            if (widget instanceof Button button) {
                if (button.isHovered()) {
                    showTooltip.set(false);
                }
            }
        });
        return showTooltip.get() ? tooltips : null;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public int getColumnWidth() {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        // Saved for `renderTransferStatus`, which draws outside the normal render pass.
        this.x = x;
        this.y = y;
        this.width = rowWidth;
        this.height = itemHeight;

        layout.setX(x + 1);
        layout.setY(y + 1);

        Integer color = isMouseOver ? backgroundHover : background;
        // Idle rows use alpha 0.4 and hovered rows 1. The colour outline below doubles it, giving
        // 0.8 when idle.
        final float alpha = isMouseOver ? 1f : .4f;
        DrawUtil.drawRectangle(graphics, x, y, rowWidth, itemHeight, color, alpha);

        if (selected) {
            DrawUtil.drawRectangle(graphics, x, y, rowWidth, itemHeight, backgroundHover, 1f);
        }
        layout.visitWidgets(widget -> widget.render(graphics, mouseX, mouseY, partialTicks));

        // The outline is drawn one pixel outside the row, only when the group overrides its colour
        // and has one set.
        if (group.colorOverride() && group.getColor() != null) {
            outline(graphics, x - 1, y - 1, rowWidth + 1, itemHeight + 1, group.getColor(), alpha * 2f);
        }
    }

    public void renderTransferStatus(GuiGraphics graphics, boolean transferable) {
        // Tints the last rendered bounds green when a transfer is allowed and red when not, at
        // alpha 0.4.
        int color = transferable ? 0x00FF00 : 0xFF0000;
        DrawUtil.drawRectangle(graphics, x, y, width, height, color, .4f);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        long clickTime = Util.getMillis();
        // A double click is a second press of the same button within 250 ms. For example, button 0
        // at 1000 ms then at 1200 ms gives 200 < 250, so the group is edited.
        doubleclick = ((clickTime - lastClickTime) < 250 && lastClickButton == button);

        // right or doubleclick
        if (button == 1 || doubleclick) {
            // Right clicks and double clicks are consumed but leave `selected` unchanged.
            if (doubleclick) {
                actions.edit(group);
            }
            lastClickTime = clickTime;
            lastClickButton = button;
            return true;
        }
        // A left click outside the row clears the selection and returns false, leaving the event
        // for other rows.
        selected = isMouseOver(mouseX, mouseY);
        lastClickTime = clickTime;
        lastClickButton = button;
        return selected;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // A release counts as handled only while this row is selected.
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public WaypointGroup getGroup() {
        return this.group;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("group", group.getName())

                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        GroupSlot groupSlot = (GroupSlot) o;

        // Two rows for the same group guid are equal whatever their size or selection state.
        return Objects.equals(group.getGuid(), groupSlot.group.getGuid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(group);
    }
}
