/*
 * Lays out one labelled row per field, prefilled from the waypoint, with Save and Cancel below.
 * Save parses the coordinates; only if all three parse does it set the position and name, store
 * the waypoint through WaypointStore and close with it as the result.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

/**
 * Edits a waypoint's name and coordinates; Save keeps the popup open while a coordinate is not a
 * whole number.
 */
public class WaypointEditor extends AbstractPopupScreen<ClientWaypointImpl> {
    private final ClientWaypointImpl waypoint;

    public WaypointEditor(ClientWaypointImpl waypoint) {
        super(Component.translatable("jm.waypoint.edit_title"));
        this.waypoint = waypoint;
    }

    @Override
    protected void init() {
        addText(getTitle());
        EditBox name = field("jm.waypoint.name", waypoint.getName());
        EditBox x = field("x", String.valueOf(waypoint.getX()));
        EditBox y = field("y", String.valueOf(waypoint.getY()));
        EditBox z = field("z", String.valueOf(waypoint.getZ()));
        addButtons(button("jm.common.save", b -> {
            try {
                // All three values are parsed before setPos runs, so one bad field, such as 64.5
                // or an empty box, leaves both position and name unchanged. Surrounding spaces are
                // trimmed, so " 64 " is accepted.
                waypoint.setPos(Integer.parseInt(x.getValue().trim()), Integer.parseInt(y.getValue().trim()), Integer.parseInt(z.getValue().trim()));
            } catch (NumberFormatException e) {
                return;
            }
            waypoint.setName(name.getValue());
            WaypointStore.getInstance().save(waypoint);
            close(waypoint);
        }), button("jm.common.cancel", b -> onClose()));
    }

    /**
     * Adds a row of a 40-pixel right-aligned label and a 150-pixel box, and returns the box so the
     * Save action can read it.
     */
    private EditBox field(String label, String value) {
        LinearLayout row = layout.addChild(LinearLayout.horizontal().spacing(4));
        row.addChild(new StringWidget(Component.translatable(label), 40, font).alignRight(), LayoutSettings::alignVerticallyMiddle);
        EditBox box = row.addChild(new EditBox(font, 150, 16, Component.translatable(label)));
        box.setValue(value);
        return box;
    }
}
