// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only two of the game's click actions exist.
     */
    public enum Action {
        OPEN_FILE, RUN_COMMAND
    }
}
