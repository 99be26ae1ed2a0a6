// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final GameProfile localProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final List<String> sentToServer = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, GameProfile localProfile) {
        this.minecraft = minecraft;
        this.localProfile = localProfile;
        addPlayer(localProfile);
    }

    public void addPlayer(GameProfile profile) {
        playerInfoMap.put(profile.getId(), new PlayerInfo(profile));
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfoMap.values();
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    public List<String> getSentToServer() {
        return sentToServer;
    }

    public void sendCommand(String command) {
        sendUnsignedCommand(command);
    }

    public boolean sendUnsignedCommand(String command) {
        // Records "/"+command and always returns true; the game sends it and returns false for
        // commands that need signing.
        sentToServer.add("/" + command);
        return true;
    }

    /**
     * Echoes the line into local chat at once; the game only sends it and shows what the server
     * relays back.
     */
    public void sendChat(String message) {
        sentToServer.add(message);
        handleChat(localProfile.getId(), Component.literal("<" + localProfile.getName() + "> " + message));
    }

    public void handleChat(UUID sender, Component message) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(message, sender);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            minecraft.gui.getChat().addMessage(event.getMessage());
        }
    }

    public void clearLevel() {
        minecraft.clearClientLevel();
    }
}
