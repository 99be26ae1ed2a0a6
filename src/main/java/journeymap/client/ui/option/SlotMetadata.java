package journeymap.client.ui.option;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/**
 * What a list row shows about itself, here its tooltip lines.
 */
public class SlotMetadata<T> {
    private final List<FormattedCharSequence> tooltip;

    public SlotMetadata(List<FormattedCharSequence> tooltip) {
        this.tooltip = tooltip;
    }

    public List<FormattedCharSequence> getTooltip() {
        return tooltip;
    }
}
