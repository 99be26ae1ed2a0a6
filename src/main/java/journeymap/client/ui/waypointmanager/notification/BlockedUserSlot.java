/*
 * Shows one blocked player as a list row: the player's face, name, a "Blocked" label and a
 * selection checkbox. The constructor turns the uuid string into a `GameProfile`, which `render`
 * uses to fetch the skin texture. `render` places the layout on each frame and then draws the face
 * over a spacer left for it at the start of the row. The checkbox state is mirrored in `checked`,
 * which is updated by clicks through `onChecked` and by `setChecked`.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class BlockedUserSlot extends ManagerSlot {

    /**
     * The face is 12 px square. The leading spacer is `FACE_SIZE + FACE_PADDING` = 18 px wide,
     * leaving a 6 px gap before the name.
     */
    private static final int FACE_SIZE = 12;
    private static final int FACE_PADDING = 6;

    private LinearLayout layout = LinearLayout.horizontal();
    private final String uuid;
    private final String displayName;
    /**
     * Built once here so `render` can look up the same skin every frame.
     */
    private final GameProfile profile;
    private CheckBox checkBox;
    private boolean checked = false;

    public BlockedUserSlot(String uuid, String displayName) {
        this.uuid = uuid;
        this.displayName = displayName;
        // `UUID.fromString` throws IllegalArgumentException for a malformed string, so
        // construction fails on a bad uuid.
        this.profile = new GameProfile(UUID.fromString(uuid), displayName);
    }

    @Override
    public void repositionElements() {
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public void init() {
        // `init` adds children to the existing layout without replacing it.
        Font font = Minecraft.getInstance().font;

        // Add spacer for face image
        layout.addChild(new SpacerElement(FACE_SIZE + FACE_PADDING, FACE_SIZE), LayoutSettings::alignVerticallyMiddle);

        // Add player name
        layout.addChild(new ColoredStringWidget(
                Component.literal(displayName),
                100,
                font
        ).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        // Add "Blocked" label
        layout.addChild(new ColoredStringWidget(
                Component.translatable("jm.waypoint.settings.blocked_label"),
                40,
                font
        ).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        // Add spacer
        layout.addChild(new SpacerElement(4, FACE_SIZE), LayoutSettings::alignVerticallyMiddle);

        // Add checkbox for selection
        this.checkBox = layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignVerticallyMiddle);

        // This centring holds only until the first `render`, which sets x and y again on each
        // frame.
        repositionElements();
    }

    private void onChecked(Button button) {
        // The cast works because this callback is only attached to the CheckBox built in `init`.
        this.checked = ((CheckBox) button).getToggled();
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public void render(GuiGraphics graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        layout.setX(x + 3);
        // Centres the layout vertically, clamped so a layout taller than the row starts at its
        // top. For example, a 20 px row with a 12 px layout gives y + 4.
        layout.setY(y + Math.max(0, (itemHeight - layout.getHeight()) / 2));
        // Arranging again after moving the layout moves its children to the new x and y.
        layout.arrangeElements();

        // Background and border stop 5 px short of the row width. They use black at 0.25 alpha and
        // light grey at 0.25 alpha.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0, 0.25f);
        final int borderColor = 0xC0C0C0;
        outline(graphics, x, y, rowWidth - 5, itemHeight, borderColor, .25f);

        layout.visitWidgets(widget -> {
            widget.render(graphics, mouseX, mouseY, partialTicks);
        });

        // Render player face icon
        int faceY = y + (itemHeight - FACE_SIZE) / 2;
        // The face is drawn last, at the layout's left edge where the spacer sits. Its y is
        // centred in the row on its own, so a 20 px row puts it at y + 4.
        DynamicTexture skinTexture = TextureCache.getPlayerSkin(profile);
        DrawUtil.drawQuad(
                graphics,
                skinTexture,
                0xFFFFFF,
                1f,
                layout.getX(),
                faceY,
                FACE_SIZE,
                FACE_SIZE,
                false,
                0.0
        );
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The null check lets this run before `init` has created the checkbox.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkBox != null) {
            checkBox.setToggled(checked);
        }
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        // This method and `getChildSlots` return null, not an empty collection.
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
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }
}
