/*
 * Confirmation dialog that places a checkbox just above the yes/no buttons and reports both the
 * confirm choice and the checkbox's toggled state to a two-argument callback. The caller builds
 * the checkbox with getCheckBox and passes it to the constructor.
 */
package journeymap.client.ui.dialog;

import java.util.function.BiConsumer;

import journeymap.client.ui.component.buttons.CheckBox;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

public class DeleteWorldConfirmScreen extends ConfirmScreen {
    final BiConsumer<Boolean, Boolean> callback;
    private CheckBox checkBox;

    public DeleteWorldConfirmScreen(BiConsumer<Boolean, Boolean> pCallback, Component pTitle, Component pMessage, Component pYesButton, Component pNoButton, CheckBox checkBox) {
        // The checkbox's toggled state is read when the confirm callback fires
        super(b -> pCallback.accept(b, checkBox.getToggled()), pTitle, pMessage, pYesButton, pNoButton);
        callback = pCallback;
        this.checkBox = checkBox;
    }

    @Override
    protected void addButtons(int pY) {
        // Centers the checkbox by its label's text width alone and puts it 20 pixels above the row
        // where the buttons start.
        int labelWidth = minecraft.font.width(checkBox.getMessage());
        checkBox.setPosition(width / 2 - labelWidth / 2, pY - 20);
        addExitButton(checkBox);

        super.addButtons(pY);
    }

    public static CheckBox getCheckBox() {
        CheckBox checkbox = new CheckBox(Component.translatable("jm.delete.data").getString(), true);
        // Replaces the plain label given to the constructor with the same translated text colored
        // red (0xFF0000).
        checkbox.setMessage(Component.translatable("jm.delete.data").withColor(0xFF0000));
        checkbox.setTooltip(Tooltip.create(Component.translatable("jm.delete.data.tooltip")));
        return checkbox;
    }
}
