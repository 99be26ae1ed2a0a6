/*
 * Shows a name box prefilled with the group's display name. Save writes the typed name onto the
 * group, stores it through WaypointStore and closes with a WaypointGroupEvent for the group;
 * Cancel just closes. Save is greyed out for a locked group.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Renames a group, unless locked, and saves it.
 */
public class EditGroupPopup extends AbstractPopupScreen<WaypointGroupEvent> {
    private final WaypointGroup group;

    public EditGroupPopup(Component title, WaypointGroup group) {
        super(title);
        this.group = group;
    }

    @Override
    protected void init() {
        addText(getTitle());
        EditBox name = layout.addChild(new EditBox(font, 150, 20, Component.translatable("jm.waypoint.name")));
        name.setValue(WaypointGroupStore.displayName(group));
        // The group must be a WaypointGroupImpl, since both this lambda and the locked check below
        // cast it. The name is set before saveGroup so that saveGroup sees the new name.
        Button save = button("jm.common.save", b -> {
            ((WaypointGroupImpl) group).setName(name.getValue());
            WaypointStore.getInstance().saveGroup(group);
            close(new WaypointGroupEvent(group));
        });
        // A locked group is the mod's own
        save.active = !((WaypointGroupImpl) group).getSettings().locked;
        addButtons(save, button("jm.common.cancel", b -> onClose()));
    }
}
