package journeymap.client.ui.component.dropdown;

/**
 * What a drop-down's item is picked for.
 */
public interface SelectableParent {
    void setSelected(DropDownItem item);
}
