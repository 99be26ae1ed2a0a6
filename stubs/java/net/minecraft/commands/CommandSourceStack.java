// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.commands;

public class CommandSourceStack {
    private final CommandSource source;

    public CommandSourceStack(CommandSource source) {
        this.source = source;
    }
}
