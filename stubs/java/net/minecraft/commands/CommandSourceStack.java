// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.commands;

/** The context a command runs in: here only its source. */
public class CommandSourceStack {
    private final CommandSource source;

    public CommandSourceStack(CommandSource source) {
        this.source = source;
    }
}
