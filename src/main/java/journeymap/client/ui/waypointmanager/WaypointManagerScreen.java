/*
 * Keeps the view state (scope, shown group and the set of selected waypoint GUIDs) in fields that
 * outlast rebuildWidgets, while init recreates every widget. The scope button cycles OWN, GLOBAL
 * and PENDING. Each scope filters groups and waypoints by whether the stores mark them as global
 * overlay, and PENDING lists only pending waypoints under the single ALL row. Rows call back
 * through GroupSlotActions and WaypointSlotActions, and actions that change the stores call
 * rebuildWidgets so that the lists reload. Mouse handling adds open drop-downs, group-row buttons
 * and drag-and-drop transfer to the normal widget routing.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.dialog.import_export.ImportExportPopup;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.waypointmanager.group.EditGroupPopup;
import journeymap.client.ui.waypointmanager.group.GroupSlot;
import journeymap.client.ui.waypointmanager.group.GroupSlotActions;
import journeymap.client.ui.waypointmanager.notification.ShareWaypointPopup;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlotActions;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

/**
 * The waypoint manager: the groups of the scope on the left, the waypoints of the selected group
 * on the right. Waypoints dragged onto a group row are moved to that group.
 */
public class WaypointManagerScreen extends AbstractPopupScreen<Void> implements GroupSlotActions, WaypointSlotActions {
    private enum Scope {
        OWN, GLOBAL, PENDING
    }

    private Scope scope = Scope.OWN;
    /**
     * The group is compared by identity with ALL and with each row's group.
     */
    private WaypointGroup group = WaypointGroupStore.ALL;
    /**
     * The set holds GUIDs rather than slots because slots are rebuilt on every reload; showGroup
     * reapplies the selection to the new slots.
     */
    private final Set<String> selected = new HashSet<>();
    private ScrollListLayoutPane<GroupSlot> groupPanel;
    private WaypointPanel<WaypointSlot> waypointPanel;

    public WaypointManagerScreen() {
        super(Component.translatable("jm.waypoint.manager.title"));
    }

    @Override
    protected void init() {
        LinearLayout top = layout.spacing(4).addChild(LinearLayout.horizontal().spacing(10));
        top.addChild(new StringWidget(getTitle(), font), LayoutSettings::alignVerticallyMiddle);
        // The label key comes from the scope name; for example, OWN gives
        // jm.waypoint.manager.scope.own.
        top.addChild(Button.builder(Component.translatable("jm.waypoint.manager.scope." + scope.name().toLowerCase(Locale.ROOT)), b -> {
            // The index wraps by modulo: PENDING is 2, and (2 + 1) % 3 is 0, which is OWN. The
            // group and selection are reset because they belong to the old scope, and
            // rebuildWidgets recreates the label.
            scope = Scope.values()[(scope.ordinal() + 1) % Scope.values().length];
            group = WaypointGroupStore.ALL;
            selected.clear();
            rebuildWidgets();
        }).width(100).build());
        top.addChild(Button.builder(Component.translatable("jm.common.importexport_dialog"), b -> new ImportExportPopup().display()).width(90).build());

        LinearLayout lists = layout.addChild(LinearLayout.horizontal().spacing(4));
        groupPanel = lists.addChild(new ScrollListLayoutPane<>(minecraft, 0, 0, 120, 170, 16));
        waypointPanel = lists.addChild(new WaypointPanel<>(minecraft, 0, 0, 290, 170, 20));
        groupPanel.hpad = waypointPanel.hpad = 2;
        // ALL is always the first row; in PENDING scope it is the only one.
        List<WaypointGroup> groups = new ArrayList<>(List.of(WaypointGroupStore.ALL));
        if (scope != Scope.PENDING) {
            WaypointGroupStore store = WaypointGroupStore.getInstance();
            // A group is listed when its global-overlay flag matches the scope: GLOBAL shows the
            // global groups, and OWN shows the rest.
            store.getAll().stream().filter(g -> store.isGlobalOverlayGroup(g.getGuid()) == isGlobalScope()).forEach(groups::add);
        }
        groupPanel.setSlots(groups.stream().map(g -> new GroupSlot(g, 120, 16, this)).toList());
        groupPanel.initSlots();
        layout.addChild(button("jm.common.close", b -> onClose()));
        layout.visitWidgets(this::addRenderableWidget);
        // This is called last, once every widget exists, so that the list and row highlight follow
        // the kept group. Repositioning happens inside it.
        showGroup(group);
    }

    private void showGroup(WaypointGroup shown) {
        group = shown;
        // Rows are marked by identity, so only a row holding this very object is shown as
        // selected.
        groupPanel.getRootSlots().forEach(slot -> slot.setSelected(slot.getGroup() == shown));
        WaypointStore store = WaypointStore.getInstance();
        // In PENDING scope the whole pending list is used; otherwise the list is every waypoint
        // whose global flag matches the scope.
        List<ClientWaypointImpl> waypoints = scope == Scope.PENDING ? store.getPending()
                : store.getAll().stream().filter(w -> store.isGlobalOverlayWaypoint(w.getGuid()) == isGlobalScope()).toList();
        // ALL keeps every waypoint; any other group keeps only those whose group id equals its
        // GUID.
        waypointPanel.setSlots(waypoints.stream()
                .filter(w -> shown == WaypointGroupStore.ALL || shown.getGuid().equals(w.getGroupId()))
                .map(w -> {
                    WaypointSlot slot = new WaypointSlot(w, this);
                    // The selection is restored from the GUIDs, so it survives rebuilds and group
                    // switches.
                    slot.setSelected(selected.contains(w.getGuid()));
                    return slot;
                }).toList());
        waypointPanel.initSlots();
        // The new slots need placing, so positions are recomputed after every reload.
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        // The layout is arranged first, and then the panels place their rows inside their new
        // bounds.
        super.repositionElements();
        groupPanel.repositionSlots();
        waypointPanel.repositionSlots();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // An open drop-down reaches over the rows below its own; a group row's buttons come first
        AtomicBoolean clicked = new AtomicBoolean();
        // Once one widget takes the click, short-circuiting on || skips the rest. The
        // AtomicBoolean carries that result out of the lambdas.
        Consumer<AbstractWidget> click = widget -> clicked.set(clicked.get() || widget.mouseClicked(mouseX, mouseY, button));
        // Only open drop-downs in the waypoint list get the click first, so a menu hanging over
        // other rows takes it before those rows do.
        waypointPanel.visitSlots(widget -> {
            if (widget instanceof ActionsDropDownButton drop && drop.isOpen()) {
                click.accept(drop);
            }
        });
        // This is the row under the mouse, if any; its buttons are tried before the normal
        // routing.
        GroupSlot row = groupAt(mouseX, mouseY);
        if (row != null) {
            row.getLayout().visitWidgets(click);
        }
        if (clicked.get()) {
            return true;
        }
        // Normal routing runs here. The shown group changes only for a left click (button 0) on a
        // row holding a different group, whatever super returned.
        boolean used = super.mouseClicked(mouseX, mouseY, button);
        if (row != null && button == 0 && row.getGroup() != group) {
            showGroup(row.getGroup());
        }
        return used;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The drag is read before the release is passed on, so it reflects the state at the moment
        // of release.
        List<WaypointSlot> dragged = waypointPanel.getDraggingSlots();
        GroupSlot target = groupAt(mouseX, mouseY);
        boolean used = super.mouseReleased(mouseX, mouseY, button);
        // A drop moves waypoints only onto an actual group in a writable scope, then reloads the
        // lists.
        if (dragged != null && target != null && canTransferTo(target.getGroup())) {
            WaypointStore.getInstance().move(dragged.stream().map(WaypointSlot::getWaypoint).toList(), target.getGroup());
            rebuildWidgets();
        }
        return used;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        GroupSlot target = groupAt(mouseX, mouseY);
        // While a drag is under way, the hovered row shows whether a drop there would be accepted.
        if (target != null && waypointPanel.getDraggingSlots() != null) {
            target.renderTransferStatus(graphics, canTransferTo(target.getGroup()));
        }
    }

    private GroupSlot groupAt(double mouseX, double mouseY) {
        // Returns the first row under the mouse, or null when there is none.
        return groupPanel.getRootSlots().stream().filter(slot -> slot.isMouseOver(mouseX, mouseY)).findFirst().orElse(null);
    }

    private boolean canTransferTo(WaypointGroup target) {
        // A transfer is never accepted onto ALL, and never in a read-only scope.
        return !isReadOnlyScope() && target != WaypointGroupStore.ALL;
    }

    @Override
    public boolean isReadOnlyScope() {
        // && binds tighter than ||, so PENDING is always read-only, GLOBAL is read-only only for a
        // player below permission level 2, and OWN never is.
        return scope == Scope.PENDING || scope == Scope.GLOBAL && !minecraft.player.hasPermissions(2);
    }

    @Override
    public boolean isGlobalScope() {
        return scope == Scope.GLOBAL;
    }

    @Override
    public boolean isPendingScope() {
        return scope == Scope.PENDING;
    }

    @Override
    public boolean isTeleportPermitted() {
        return minecraft.player.hasPermissions(2);
    }

    @Override
    public boolean isShareEnabled() {
        InternalStateHandler state = JourneymapClient.getInstance().getStateHandler();
        // Sharing needs waypoints to be allowed and not limited to global ones only.
        return state.isWaypointsAllowed() && !state.isGlobalWaypointsOnly();
    }

    @Override
    public void onPendingAction(List<String> guids, boolean accept) {
        WaypointStore store = WaypointStore.getInstance();
        // Only pending waypoints whose GUID appears in guids are resolved; GUIDs with no match are
        // ignored.
        store.resolvePending(store.getPending().stream().filter(w -> guids.contains(w.getGuid())).toList(), accept);
        rebuildWidgets();
    }

    @Override
    public void setSelected(ClientWaypointImpl waypoint, boolean select) {
        // No rebuild happens here; the set is read again on the next showGroup.
        if (select) {
            selected.add(waypoint.getGuid());
        } else {
            selected.remove(waypoint.getGuid());
        }
    }

    @Override
    public void toggleEnabled(ClientWaypointImpl waypoint) {
        waypoint.setEnabled(!waypoint.isEnabled());
        WaypointStore.getInstance().save(waypoint);
        rebuildWidgets();
    }

    @Override
    public void teleport(ClientWaypointImpl waypoint) {
        // Sends a tp for the player to the waypoint's block coordinates, then closes the manager.
        minecraft.getConnection().sendCommand(String.format("tp @s %d %d %d", waypoint.getX(), waypoint.getY(), waypoint.getZ()));
        onClose();
    }

    @Override
    public void showOnMap(ClientWaypointImpl waypoint) {
        UIManager.INSTANCE.openFullscreenMap(waypoint);
    }

    @Override
    public void share(ClientWaypointImpl waypoint) {
        new ShareWaypointPopup(waypoint).display();
    }

    @Override
    public void edit(ClientWaypointImpl waypoint) {
        new WaypointEditor(waypoint).display();
    }

    @Override
    public void delete(ClientWaypointImpl waypoint) {
        WaypointStore.getInstance().remove(waypoint);
        // The GUID also leaves the selection, so the set holds no entry for a removed waypoint.
        selected.remove(waypoint.getGuid());
        rebuildWidgets();
    }

    @Override
    public void toggleEnabled(WaypointGroup toggled) {
        toggled.setEnabled(!toggled.isEnabled());
        WaypointStore.getInstance().saveGroup(toggled);
        rebuildWidgets();
    }

    private static boolean isLocked(WaypointGroup checked) {
        // Reads the locked flag from the group's settings; the cast requires the group to be a
        // WaypointGroupImpl.
        return ((WaypointGroupImpl) checked).getSettings().locked;
    }

    @Override
    public void delete(WaypointGroup deleted, boolean deleteWaypoints) {
        // A locked group is left as it is, and nothing is rebuilt.
        if (isLocked(deleted)) {
            return;
        }
        WaypointStore.getInstance().removeGroup(deleted, deleteWaypoints);
        // If the shown group is the one deleted, the view falls back to ALL before rebuilding.
        if (deleted == group) {
            group = WaypointGroupStore.ALL;
        }
        rebuildWidgets();
    }

    @Override
    public void edit(WaypointGroup edited) {
        if (!isLocked(edited)) {
            // A locked group opens no editor.
            new EditGroupPopup(Component.translatable("jm.waypoint.group.edit.label"), edited).display();
        }
    }
}
