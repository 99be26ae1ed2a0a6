/*
 * A button drawn as a text marker, [x] or [ ], followed by its label. It is sized from the font:
 * marker width plus 4 plus label width, or the marker alone for an empty label, and the font's
 * line height plus 3 tall. Pressing flips the state before the action runs, so the action reads
 * the new value. setToggled changes the state without running the action.
 */
package journeymap.client.ui.component.buttons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A box that is ticked or not, with a label; pressing it flips the tick, then runs its action.
 */
public class CheckBox extends Button {
    private static final String BOX_ON = "[x]", BOX_OFF = "[ ]";
    private boolean toggled;
    private boolean drawText = true;

    public CheckBox(String label, boolean toggled) {
        this(label, toggled, button -> {
        });
    }

    public CheckBox(String label, boolean toggled, OnPress onPress) {
        super(0, 0, width(label), Minecraft.getInstance().font.lineHeight + 3, Component.literal(label), onPress, DEFAULT_NARRATION);
        this.toggled = toggled;
    }

    private static int width(String label) {
        Font font = Minecraft.getInstance().font;
        // The 4-pixel gap is counted only when there is a label, matching the offset used when
        // drawing.
        return font.width(BOX_OFF) + (label.isEmpty() ? 0 : 4 + font.width(label));
    }

    @Override
    public void onPress() {
        toggled = !toggled;
        super.onPress();
    }

    public boolean getToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        // Grey when inactive, pale yellow when hovered, otherwise white. The same color applies to
        // the marker and the label.
        int color = !active ? 0x808080 : isHovered ? 0xFFFFA0 : 0xFFFFFF;
        // drawString returns the x where the text ended, so the label starts 4 pixels after the
        // marker.
        int x = graphics.drawString(font, toggled ? BOX_ON : BOX_OFF, getX(), getY() + 2, color);
        if (drawText && !getMessage().getString().isEmpty()) {
            graphics.drawString(font, getMessage(), x + 4, getY() + 2, color);
        }
    }
}
