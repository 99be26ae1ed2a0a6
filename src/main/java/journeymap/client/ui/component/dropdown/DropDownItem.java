/*
 * A button sized to its label that, when clicked, does not run its action itself. It passes itself
 * to its parent's setSelected, and the parent runs the action by calling press. Fullscreen gives
 * DropDownItem::press as the parent, so there a click runs the action at once.
 */
package journeymap.client.ui.component.dropdown;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * One entry of a drop-down; a click hands it to its parent, which decides whether to press it.
 */
public class DropDownItem extends Button {
    private final SelectableParent parent;

    public DropDownItem(SelectableParent parent, String id, String label, OnPress onPress, String tooltip) {
        // The width is the label's pixel width plus 8, so a 40-pixel label gives a 48-wide,
        // 12-high button placed at 0,0.
        super(0, 0, Minecraft.getInstance().font.width(label) + 8, 12, Component.literal(label), onPress, DEFAULT_NARRATION);
        this.parent = parent;
        setTooltip(Tooltip.create(Component.literal(tooltip)));
    }

    public void setEnabled(boolean enabled) {
        this.active = enabled;
    }

    public void press() {
        onPress();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        parent.setSelected(this);
    }
}
