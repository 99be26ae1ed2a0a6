// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;

public class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public static void init() {
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    public static boolean runCommand(String command) {
        String name = new StringReader(command).readUnquotedString();
        if (commands.getRoot().getChild(name) == null) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        try {
            commands.execute(command, new CommandSourceStack(mc.player));
        } catch (CommandSyntaxException e) {
            mc.gui.getChat().addMessage(Component.literal(e.getMessage() + ": " + command));
        }
        return true;
    }
}
