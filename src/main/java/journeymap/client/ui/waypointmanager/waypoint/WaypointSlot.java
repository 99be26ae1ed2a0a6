/*
 * Builds and drives one row of the waypoint manager list for a single ClientWaypointImpl: a
 * selection checkbox, the waypoint icon, its distance and name, and then either accept/decline
 * buttons, an actions drop-down or a row of image buttons. The choice depends on the scope and the
 * waypoint properties. Every user action is handed to the WaypointSlotActions object given to the
 * constructor, which owns the real work (toggling, sharing, deleting, selection). init must run
 * before render, getLayout, repositionElements or getCurrentTooltip, because it creates the layout
 * and tooltip they read. Render records the row's position and draws it, while the mouse handlers
 * track double-clicks and drags.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredImageWidget;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Implements SelectableParent so that items in the actions drop-down report a selection back
 * through setSelected(DropDownItem), which presses the item and runs its handler.
 */
public class WaypointSlot extends ManagerSlot implements SelectableParent {
    private final ClientWaypointImpl waypoint;
    private boolean dragging = false;
    public double dragX, dragY;
    /**
     * Filled on the first call to getDistanceTo and reused afterwards, so the value reflects the
     * player position at that first call; null means not yet computed.
     */
    private Integer distance;
    /**
     * Scientific pattern with one integer digit and up to two fraction digits: 1234567 formats as
     * "1.23E6", which getDistanceString lowercases to "1.23e6".
     */
    private final NumberFormat formatter = new DecimalFormat("0.##E0");
    /**
     * Overwritten on every render call with the row's current list coordinates.
     */
    public int y, x;
    private int listWidth, itemHeight;
    private ToolTipMeta tooltips;
    private ActionsDropDownButton actionsButton;
    private LinearLayout layout;
    private CheckBox selectedCheckBox;
    public StringWidget name;
    public ColoredImageWidget icon;
    private boolean selected = false;
    /**
     * Receives every action this row triggers and answers the scope questions (read-only, pending,
     * global) that decide which controls are built.
     */
    protected final WaypointSlotActions actions;

    public WaypointSlot(ClientWaypointImpl waypoint, WaypointSlotActions actions) {
        this.waypoint = waypoint;
        this.actions = actions;
    }

    /**
     * Gates the edit and delete buttons, the edit and delete drop-down items, and double-click
     * editing; it is false in a read-only scope.
     */
    protected boolean canEdit() {
        return !actions.isReadOnlyScope();
    }

    /**
     * Reads the layout built by init, so init must have run first; elements are arranged before
     * centring so that centring uses the final size.
     */
    @Override
    public void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        var useActionsButton = JourneymapClient.getInstance().getWaypointProperties().useActionsButton.get();
        // The row is narrowed to 80% only on narrow screens when the button row is used; with the
        // actions drop-down or a scaled width of 500 or more it keeps full width.
        double widthMultiplier = useActionsButton || Minecraft.getInstance().getWindow().getGuiScaledWidth() >= 500.0
                ? 1.0
                : 0.8;
        // Example: scaled width 400 with buttons gives round(4.0 * 0.8) = 3, so spacing is 3 and
        // the name is 90 wide; width 1000 gives scale 10, spacing capped at 7 and a name 300 wide.
        int scale = (int) Math
                .round(Minecraft.getInstance().getWindow().getGuiScaledWidth() / 100.0 * widthMultiplier);
        int spacing = Math.min(scale, 7);
        Font font = Minecraft.getInstance().font;
        int nameTextWidth = 30 * scale;
        int size = 16;
        // Tooltip lines are captured here, so the tooltip shows the waypoint state as it was when
        // init ran.
        this.buildTooltips();
        // A waypoint without a group counts as group-enabled, so its enable toggle stays usable.
        boolean groupEnabled = waypoint.getGroup() == null || waypoint.getGroup().isEnabled();

        // The outer layout holds only the checkbox and the inner content layout; icon, texts and
        // controls go into contentLayout.
        layout = LinearLayout.horizontal().spacing(spacing);
        var contentLayout = LinearLayout.horizontal().spacing(spacing);

        // The checkbox callback goes through setSelected, so ticking it also notifies the actions
        // object.
        this.selectedCheckBox = layout.addChild(new CheckBox("", selected, b -> setSelected(((CheckBox) b).getToggled())),
                LayoutSettings::alignVerticallyMiddle);
        this.selectedCheckBox.setDrawText(false);

        layout.addChild(contentLayout);
        this.icon = contentLayout.addChild(
                ColoredImageWidget.texture(size, size, waypoint.getTexture(), size, size, waypoint.getIconColor(), false),
                LayoutSettings::alignVerticallyMiddle);

        // The distance text gets a fixed 50-pixel column; getDistanceString switches to scientific
        // notation once the plain number is wider than 40 pixels.
        var dist = contentLayout.addChild(new StringWidget(Component.literal(getDistanceString()), 50, font)
                .alignLeft(), LayoutSettings::alignVerticallyMiddle);

        Component nameComponent;
        // In the pending scope the name is prefixed with its sender, e.g. "Alex: Home", when a
        // sender is recorded.
        if (actions.isPendingScope() && waypoint.getPendingFrom() != null) {
            nameComponent = Component.literal(waypoint.getPendingFrom() + ": " + waypoint.getName());
        } else {
            nameComponent = Component.literal(waypoint.getName());
        }
        this.name = contentLayout.addChild(new StringWidget(nameComponent,
                nameTextWidth, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        // Pending waypoints get only accept/decline; otherwise the useActionsButton property picks
        // the drop-down over the button row.
        if (actions.isPendingScope()) {
            buildPendingButtons(contentLayout, spacing);
        } else {
            if (useActionsButton) {
                this.buildActionsButton(contentLayout, groupEnabled);
            } else {
                this.buildButtonsLayout(contentLayout, spacing, groupEnabled);
            }
        }

        // Disabled waypoints and those in another dimension are greyed out, and struck through
        // unless the disableStrikeThrough property is set.
        if (!waypoint.isEnabled() || !waypoint.isInPlayerDimension()) {
            Style style = Style.EMPTY.withColor(0x808080)
                    .withStrikethrough(!JourneymapClient.getInstance().getWaypointProperties().disableStrikeThrough.get());
            dist.setMessage(dist.getMessage().copy().withStyle(style));
            name.setMessage(name.getMessage().copy().withStyle(style));
        }
        // Runs after every child is added so that arrangement and centring account for all
        // widgets.
        this.repositionElements();
    }

    private void buildButtonsLayout(LinearLayout layout, int spacing, boolean groupEnabled) {
        var buttonsLayout = LinearLayout.horizontal().spacing(spacing - 1);

        // Global-scope and global overlay waypoints never get a share button.
        boolean isGlobal = this.actions.isGlobalScope()
                || WaypointStore.getInstance().isGlobalOverlayWaypoint(waypoint.getGuid());
        boolean canEdit = this.canEdit();

        if (actions.isTeleportPermitted()) {
            buttonsLayout.addChild(new BasicImageButton(14, 14, TextureCache.TELEPORT_SPRITE, this::teleport, Component.translatable("jm.waypoint.teleport.tooltip")))
                    .setTexWidth(10)
                    .setTexHeight(10)
                    .setXOffset(2)
                    .setYOffset(2)
                    .setTooltip(Tooltip.create(Component.translatable("jm.waypoint.teleport.tooltip")));
        }

        buttonsLayout.addChild(new BasicImageButton(14, 14, TextureCache.PIN_SPRITE, this::goToMap, Component.translatable("jm.waypoint.find.tooltip")))
                .setTexWidth(12)
                .setTexHeight(12)
                .setXOffset(1)
                .setYOffset(1)
                .setTooltip(Tooltip.create(Component.translatable("jm.waypoint.find.tooltip")));

        if (actions.isShareEnabled() && !isGlobal) {
            buttonsLayout.addChild(new BasicImageButton(14, 14, TextureCache.SHARE_SPRITE, this::share, Component.translatable("jm.waypoint.share.tooltip")))
                    .setTexWidth(10)
                    .setTexHeight(10)
                    .setXOffset(2)
                    .setYOffset(2)
                    .setTooltip(Tooltip.create(Component.translatable("jm.waypoint.share.tooltip")));
        }

        // When the group is disabled, the tooltip explains why instead of naming the toggle
        // action.
        Component powerTooltip = groupEnabled ? this.getEnabledComponent(waypoint.isEnabled()) : Component.translatable("jm.waypoint.enable_toggle.group_disabled.tooltip");
        // The green or red tint reflects the enabled state at the time the row was built.
        var powerButton = new BasicImageButton(14, 14, TextureCache.POWER_SPRITE, waypoint.isEnabled() ? 0x00FF00 : 0xFF0000, this::onEnable, powerTooltip);
        buttonsLayout.addChild(powerButton)
                .setTexWidth(12)
                .setTexHeight(12)
                .setXOffset(1)
                .setYOffset(1)
                .setTooltip(Tooltip.create(powerTooltip));
        // Inactive while the group is disabled, so the waypoint cannot be toggled on its own.
        powerButton.active = groupEnabled;

        // Opens a WaypointEditor popup for this waypoint.
        var editButton = buttonsLayout.addChild(new ImagePopupButton(14,14, TextureCache.OPTIONS_SPRITE, Component.translatable("jm.waypoint.edit_title"), () -> new WaypointEditor(this.waypoint), w -> {
        }));
        editButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.edit_title")));
        editButton.active = canEdit;

        // With confirmation on, the popup's Boolean result is passed to onDelete(boolean); without
        // it the button calls onDelete(true) and deletes immediately.
        if (JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get()) {
            var deleteButton = buttonsLayout.addChild(new ImagePopupButton<Boolean>(14,14,TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), Component.translatable("jm.waypoint.delete.label"), () -> new DeleteConfirmWaypointPopup(this.waypoint), this::onDelete));
            deleteButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.delete.label")));
            deleteButton.active = canEdit;
        } else {
            var deleteButton = buttonsLayout.addChild(new BasicImageButton(14,14,TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), b -> onDelete(true), Component.translatable("jm.waypoint.delete.label")));
            deleteButton.setTexWidth(12)
                    .setTexHeight(12)
                    .setXOffset(1)
                    .setYOffset(1)
                    .setTooltip(Tooltip.create(Component.translatable("jm.waypoint.delete.label")));
            deleteButton.active = canEdit;
        }

        var settings = LayoutSettings.defaults().alignVerticallyMiddle();
        layout.addChild(buttonsLayout, settings);
    }

    /**
     * Accept and decline each send a one-element list holding this waypoint's guid, with true for
     * accept and false for decline.
     */
    private void buildPendingButtons(LinearLayout layout, int spacing) {
        var buttonsLayout = LinearLayout.horizontal().spacing(spacing - 1);

        buttonsLayout.addChild(Button.builder(
                Component.translatable("jm.waypoint.pending.accept"),
                b -> onAccept()
        ).width(50).build());

        buttonsLayout.addChild(Button.builder(
                Component.translatable("jm.waypoint.pending.decline"),
                b -> onDecline()
        ).width(50).build());

        layout.addChild(buttonsLayout, LayoutSettings::alignVerticallyMiddle);
    }

    private void onAccept() {
        actions.onPendingAction(List.of(waypoint.getGuid()), true);
    }

    private void onDecline() {
        actions.onPendingAction(List.of(waypoint.getGuid()), false);
    }

    /**
     * The drop-down's actions live in its items, each of which runs its own handler when selected.
     */
    private void buildActionsButton(LinearLayout layout, boolean groupEnabled) {
        String actionsLabel = Constants.getString("jm.webmap.actions_title");
        this.actionsButton = new ActionsDropDownButton(actionsLabel, b -> {
        });
        this.actionsButton.setHeight(14);
        this.actionsButton.setItems(buildActionItems(groupEnabled));
        layout.addChild(actionsButton, LayoutSettings::alignVerticallyMiddle);
    }

    /**
     * Items come in a fixed order: edit if editable, show on map, teleport if permitted, share if
     * enabled and not global, the enable toggle, then delete if editable.
     */
    private ArrayList<DropDownItem> buildActionItems(boolean groupEnabled) {
        var items = new ArrayList<DropDownItem>();
        boolean isGlobal = actions.isGlobalScope()
                || WaypointStore.getInstance().isGlobalOverlayWaypoint(waypoint.getGuid());
        boolean canEdit = this.canEdit();

        if (canEdit) {
            items.add(new DropDownItem(this, "edit", Constants.getString("jm.waypoint.edit_label"), this::onEdit, Constants.getString("jm.waypoint.edit_label.tooltip")));
        }
        items.add(new DropDownItem(this, "pin", Constants.getString("jm.waypoint.find"), this::goToMap, Constants.getString("jm.waypoint.find.tooltip")));

        if (actions.isTeleportPermitted()) {
            items.add(new DropDownItem(this, "teleport", Constants.getString("jm.waypoint.teleport"), this::teleport, Constants.getString("jm.waypoint.teleport.tooltip")));
        }
        if (actions.isShareEnabled() && !isGlobal) {
            items.add(new DropDownItem(this, "share", Constants.getString("jm.waypoint.share"), this::share, Constants.getString("jm.waypoint.share.tooltip")));
        }

        // The same text serves as label and, while the group is enabled, as tooltip.
        String enabledText = this.getEnabledComponent(waypoint.isEnabled()).getString();
        String tooltipText = groupEnabled ? enabledText : Constants.getString("jm.waypoint.enable_toggle.group_disabled.tooltip");
        var enableItem = new DropDownItem(this, "enable", enabledText, this::onEnable, tooltipText);
        // The toggle item stays listed but is disabled while the waypoint's group is disabled.
        enableItem.setEnabled(groupEnabled);

        items.add(enableItem);
        if (canEdit) {
            items.add(new DropDownItem(this, "delete", Constants.getString("jm.waypoint.delete.label"), this::onDelete, Constants.getString("jm.waypoint.delete.label")));
        }
        return items;
    }

    /**
     * The label names the action a press would perform, so an enabled waypoint shows the "disable"
     * text.
     */
    private Component getEnabledComponent(boolean enabled) {
        return enabled ? Component.translatable("jm.waypoint.disable_waypoint")
                : Component.translatable("jm.waypoint.enable_waypoint");
    }

    /**
     * Both label and tooltip are set from the state toggleEnabled leaves.
     */
    private void onEnable(Button button) {
        actions.toggleEnabled(waypoint);
        button.setMessage(this.getEnabledComponent(waypoint.isEnabled()));
        button.setTooltip(Tooltip.create(this.getEnabledComponent(waypoint.isEnabled())));
    }

    private void share(Button button) {
        actions.share(this.waypoint);
    }

    private void goToMap(Button button) {
        actions.showOnMap(waypoint);
    }

    private void teleport(Button button) {
        actions.teleport(waypoint);
    }

    private void onEdit(Button button) {
        this.actions.edit(this.waypoint);
    }

    /**
     * Used by the drop-down delete item; with confirmation on, closing the popup feeds its Boolean
     * result to onDelete(boolean).
     */
    private void onDelete(Button button) {
        if (JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get()) {
            var deleteConfirm = new DeleteConfirmWaypointPopup(waypoint);
            deleteConfirm.setOnClosed(this::onDelete);
            deleteConfirm.display();
        } else {
            onDelete(true);
        }
    }

    /**
     * A false result, such as a cancelled confirmation, leaves the waypoint untouched.
     */
    private void onDelete(boolean delete) {
        if (delete) {
            actions.delete(this.waypoint);
        }
    }

    public int getDistance() {
        // Falls back to the local player, so calling this with no player present while distance is
        // unset would dereference null inside getDistanceTo.
        return this.distance == null ? this.getDistanceTo(Minecraft.getInstance().player) : distance;
    }

    /**
     * The distance is truncated to whole blocks; once cached, later calls return the first result
     * whatever player is passed.
     */
    public int getDistanceTo(Player player) {
        if (this.distance == null) {
            this.distance = (int) player.position().distanceTo(this.waypoint.getPosition());
        }
        return this.distance;
    }

    /**
     * The unit "m" is appended in both forms, e.g. "57m" or, for a too-wide number, "1.23e6m".
     */
    private String getDistanceString() {
        String distance = String.valueOf(this.getDistance());
        int width = Minecraft.getInstance().font.width(distance);
        if (width > 40) {
            distance = this.formatter.format(this.getDistance()).toLowerCase(Locale.ROOT);
        }
        return String.format("%sm", distance);
    }

    private void buildTooltips() {
        List<FormattedCharSequence> tooltip = new ArrayList<>();
        // The first line is the name, in aqua and underlined.
        tooltip.add(FormattedCharSequence.forward(waypoint.getName(), Style.EMPTY.applyFormats(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)));
        // Show description if present
        String desc = waypoint.getDescription();
        if (desc != null && !desc.isEmpty()) {
            // Translate if description starts with "jm." (translation key)
            String displayDesc = desc.startsWith("jm.") ? Constants.getString(desc) : desc;
            tooltip.add(FormattedCharSequence.forward(displayDesc, Style.EMPTY.applyFormat(ChatFormatting.WHITE)));
        }
        // An empty line separates name and description from the detail lines that follow.
        tooltip.add(FormattedCharSequence.forward("", Style.EMPTY));
        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.slot.mod_id", waypoint.getModId()), Style.EMPTY.applyFormat(ChatFormatting.BLUE)));
        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.slot.pos", waypoint.getBlockPos().toShortString()), Style.EMPTY.applyFormat(ChatFormatting.BLUE)));
        // If the group object is not resolved, the raw group id is shown instead of the group
        // name.
        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.slot.group", waypoint.getGroup() == null ? waypoint.getGroupId() : waypoint.getGroup().getName()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));
        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.slot.enabled", waypoint.isEnabled()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));

        this.tooltips = new ToolTipMeta(tooltip);
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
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
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    /**
     * The row tooltip is hidden while any Button in the layout is hovered, so it does not cover
     * that button's own tooltip; an AtomicBoolean is used because the lambda cannot assign a
     * local.
     */
    @Override
    public SlotMetadata getCurrentTooltip() {
        AtomicBoolean showTooltip =new AtomicBoolean(true);
        this.layout.visitWidgets(widget -> {
            if (widget instanceof Button button && button.isHovered()) {
                showTooltip.set(false);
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
    public boolean contains(SlotMetadata o) {
        return false;
    }

    /**
     * Stores the list coordinates for later use, then draws an opaque background when hovered and
     * a 40% one otherwise, skipping it while the row is focused; the width is reduced by 4 pixels.
     */
    @Override
    public void render(GuiGraphics graphics, int slotIndex, int y, int x, int listWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        this.y = y;
        this.x = x;
        this.listWidth = listWidth;
        this.itemHeight = itemHeight;
        var color = isMouseOver ? backgroundHover : background;
        float alpha = isMouseOver ? 1.0f : 0.4f;

        if (!isFocused()) {
            DrawUtil.drawRectangle(graphics, x, y, listWidth - 4, itemHeight, color, alpha);
        }
        renderSlot(graphics, x, y, listWidth - 4, itemHeight, mouseX, mouseY, color, alpha, partialTicks);
    }

    /**
     * Draws only the icon and name at the given offset, lifted 100 units in z so the drag ghost
     * sits above the list rows.
     */
    public void renderGhost(GuiGraphics graphics, int xOffset, int yOffset, float partialTicks) {
        graphics.pose().translate(0, 0, 100);
        this.layout.setX(xOffset);
        this.layout.setY(yOffset);
        this.layout.visitWidgets(widget -> renderGhost(widget, graphics, xOffset, yOffset, partialTicks));
    }

    /**
     * Each widget's x is restored afterwards, so the ghost does not shift the real row; the name
     * goes 20 pixels in, past the 16-pixel icon placed at 2.
     */
    private void renderGhost(AbstractWidget widget, GuiGraphics graphics, int xOffset, int yOffset, float partialTicks) {
        int oldX = widget.getX();
        if (widget == this.icon) {
            widget.setX(xOffset + 2);
            widget.render(graphics, xOffset, yOffset, partialTicks);
        }
        if (widget == this.name) {
            widget.setX(xOffset + 20);
            widget.render(graphics, xOffset, yOffset, partialTicks);
        }
        widget.setX(oldX);
    }

    private void renderSlot(GuiGraphics graphics, int x, int y, int listWidth, int itemHeight, int mouseX, int mouseY, int color, float alpha, float partialTicks) {
        // The layout follows the row's current position on every frame, since the list can scroll
        // or reorder it.
        this.layout.setX(x + 3); // mod for padding
        this.layout.setY(y);
        this.layout.visitWidgets(widget -> widget.render(graphics, mouseX, mouseY, partialTicks));
        // The outline uses the waypoint's render colour at twice the background alpha, e.g. 0.8
        // when not hovered.
        outline(graphics, x - 1, y - 1, listWidth + 1, itemHeight + 1, waypoint.getRenderColor(), alpha * 2);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        long clickTime = Util.getMillis();
        // A second press of the same button within 250 ms counts as a double-click.
        doubleclick = clickTime - lastClickTime < 250L && lastClickButton == button;

        if (doubleclick) {
            doubleclick = false;
            // Resetting the click time stops a third quick click from counting as another
            // double-click.
            lastClickTime = 0;
            if (this.canEdit()) {
                actions.edit(waypoint);
            }
            // The double-click is consumed even when editing is not allowed.
            return true;
        }
        // Press position and time are stored as the drag origin and as the reference for the next
        // double-click check.
        this.dragX = mouseX;
        this.dragY = mouseY;
        this.lastClickTime = clickTime;
        this.lastClickButton = button;

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any release ends a drag, whatever button is released.
        this.dragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A drag counts only if it starts over this row; once set, it stays true until
        // mouseReleased.
        if (!this.dragging) {
            this.dragging = isMouseOver(mouseX, mouseY);
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Keeps the checkbox, the local flag and the actions object in step; the checkbox is null
     * until init has built it.
     */
    public void setSelected(boolean selected) {
        if (this.selectedCheckBox != null) {
            this.selectedCheckBox.setToggled(selected);
        }
        this.selected = selected;
        this.actions.setSelected(this.waypoint, this.selected);
    }

    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    @NotNull
    public ClientWaypointImpl getWaypoint() {
        return waypoint;
    }

    /**
     * Called by the drop-down when an item is chosen; pressing the item runs the handler attached
     * in buildActionItems.
     */
    @Override
    public void setSelected(DropDownItem button) {
        button.press();
    }
}
