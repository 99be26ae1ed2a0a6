/*
 * Builds one row of a player list for waypoint sharing: a checkbox, a blank gap where the player's
 * face is painted, and the player's name. The constructor turns the uuid string into a
 * GameProfile. init builds the horizontal layout, and render places that layout at the row every
 * frame and then draws the skin face over the gap. The checked flag is kept in step with the
 * checkbox through the press callback or setChecked. A player who can't take shares gets a
 * disabled checkbox, a struck-through grey name and a yellow tooltip.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class PlayerShareSlot extends ManagerSlot {
    private LinearLayout layout = LinearLayout.horizontal();
    /**
     * The face is drawn 12x12, and the layout reserves a gap twice that wide (24) for it.
     */
    private static final int FACE_SIZE = 12, FACE_PADDING = 12;
    private final String uuid;
    private final String displayName;
    private final boolean canShare;
    private final GameProfile profile;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox and starts false to match the unchecked checkbox that init builds.
     */
    private boolean checked = false;
    /**
     * Stays null when the player can share, so such rows offer no tooltip.
     */
    private ToolTipMeta tooltip;

    public PlayerShareSlot(String uuid, String displayName) {
        this(uuid, displayName, true);
    }

    public PlayerShareSlot(String uuid, String displayName, boolean canShare) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.canShare = canShare;
        // UUID.fromString throws IllegalArgumentException on a malformed uuid string, so
        // construction fails for bad ids; the profile is only used for the skin lookup in render.
        this.profile = new GameProfile(UUID.fromString(uuid), displayName);
    }

    @Override
    public void repositionElements() {
        // Children are arranged first so the layout has its final size before it is centred in the
        // slot's rectangle.
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        final var font = Minecraft.getInstance().font;

        // Children are appended to the layout field, so init is expected to run once per slot; it
        // also assigns checkBox, which setChecked needs.
        checkBox = layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignVerticallyMiddle);
        // An inactive checkbox can't be toggled, so a player who can't take shares can't be
        // ticked.
        checkBox.active = canShare;

        // Empty 24x12 cell; render paints the face inside it, 2 pixels right of the checkbox.
        layout.addChild(new SpacerElement(FACE_SIZE * 2, FACE_SIZE));
        var nameComponent = canShare ? Component.literal(displayName) : Component.literal(displayName).withStyle(Style.EMPTY.withStrikethrough(true).applyFormat(ChatFormatting.GRAY));
        layout.addChild(new ColoredStringWidget(nameComponent, 110, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        if (!canShare) {
            var lines = new ArrayList<FormattedCharSequence>();
            // The tooltip text is resolved to a plain string with the player's name filled in,
            // then recoloured yellow as a whole.
            lines.add(FormattedCharSequence.forward(Component.translatable("jm.waypoint.share.not_accepting", displayName).getString(), Style.EMPTY.applyFormat(ChatFormatting.YELLOW)));
            tooltip = new ToolTipMeta(lines);
        }
        // Re-center...
        repositionElements();
    }

    private void onChecked(Button button) {
        // The cast holds because this callback is only registered on this slot's CheckBox.
        this.checked = ((CheckBox) button).getToggled();
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public Layout getLayout() {
        return layout;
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
    public void render(GuiGraphics graphics, int pSlotIndex, int pTop, int pLeft, int rowWidth, int pHeight, int pMouseX, int pMouseY, boolean pIsSelected, float pPartialTick) {
        // The row moves as the list scrolls, so the layout is pinned to the row's top-left plus a
        // 3px inset on every frame before arranging.
        layout.setX(pLeft + 3);
        layout.setY(pTop + 3);
        layout.arrangeElements();

        // Just give it a darker background
        DrawUtil.drawRectangle(graphics, pLeft, pTop, rowWidth - 5, pHeight, 0x000000, 0.25f);
        // A light grey outline is drawn at the same bounds as the dark fill, 5 pixels narrower
        // than the row.
        outline(graphics, pLeft, pTop, rowWidth - 5, pHeight, 0xC0C0C0, 0.25f);

        layout.visitWidgets(widget -> widget.render(graphics, pMouseX, pMouseY, pPartialTick));

        // The face x comes from the checkbox width rather than the spacer's position: a layout at
        // x=50 with a 20-wide checkbox puts the face at 72.
        var startX = layout.getX() + checkBox.getWidth() + 2;
        // Centres the face vertically: a 24-high row gives pTop + (24 - 12) / 2 = pTop + 6.
        var playerY = pTop + ((pHeight - FACE_SIZE) / 2);

        var skin = TextureCache.getPlayerSkin(profile);

        // Drawn after the widgets, so the face sits on top of the empty spacer.
        DrawUtil.drawQuad(graphics, skin, 0xFFFFFF, 1.0f, startX, playerY, FACE_SIZE, FACE_SIZE, false, 0.0);

    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return tooltip;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // Every row compares equal, so a stable sort leaves rows in insertion order.
        return 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // checkBox is null until init has run, so this must follow init.
        this.checkBox.setToggled(checked);
    }
}
