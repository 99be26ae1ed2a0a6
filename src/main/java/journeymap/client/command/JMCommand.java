package journeymap.client.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSource;

/**
 * A {@code /jmc <name> <args…>} sub-command.
 */
public interface JMCommand {
    String getName();

    /**
     * @param args the words typed after the name
     */
    int execute(CommandSource source, String[] args) throws CommandSyntaxException;

    String getUsage(CommandSource source);
}
