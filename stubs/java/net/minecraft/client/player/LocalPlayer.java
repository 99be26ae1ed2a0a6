// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** The player of this client. */
public class LocalPlayer implements CommandSource {
    public final ClientPacketListener connection;
    private final GameProfile gameProfile;
    private BlockPos position = BlockPos.ZERO;

    public LocalPlayer(ClientPacketListener connection, GameProfile gameProfile) {
        this.connection = connection;
        this.gameProfile = gameProfile;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = BlockPos.containing(x, y, z);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.getChat().addMessage(message);
    }
}
