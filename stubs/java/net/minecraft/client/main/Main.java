// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.annotation.ElementType;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import journeymap.common.mixin.client.ForgeClientPacketListenerMixin;
import journeymap.common.mixin.client.WorldSelectionListMixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.storage.LevelSummary;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The example host. It boots a generated single-player world with the player in it and loads the
 * mods as Forge does, then reads a player's input, one line at a time:
 * <pre>
 *   /command     type a command            click X Y   left-click the open screen at X Y
 *   link N       click the link in chat line N         key esc     press Escape
 *   worlds       leave the world and show the world list
 *   scroll X Y N scroll the wheel N notches at X Y (up is positive)
 *   quit         leave                     other text  say it in chat
 * </pre>
 * After each line it runs the tasks queued for the main thread and prints what the player sees:
 * new chat lines, what went to the server, and the open screen's texts with their positions.
 */
public class Main {
    private static Minecraft mc;
    private static int chatShown;
    private static int sentShown;
    private static double mouseX;
    private static double mouseY;

    public static void main(String[] args) throws IOException {
        boot(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("World loaded. Type chat, /commands, click X Y, scroll X Y N, link N, key esc or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                input(line);
                print(System.out);
            }
        }
        leaveWorld();
    }

    private static void leaveWorld() {
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().saveEverything(true, true, true);
            ServerLifecycleHooks.handleServerStopped(mc.getSingleplayerServer());
            mc.clearClientLevel();
        }
    }

    /** Starts the game in the folder, loads the mods and joins a world as "Player". */
    public static Minecraft boot(Path gameDir) {
        mc = new Minecraft(gameDir.toFile(), new Window(427, 240));
        chatShown = sentShown = 0;
        loadMods();
        MinecraftServer server = new MinecraftServer(gameDir.resolve("saves/World"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        List.of(Biomes.PLAINS, Biomes.FOREST, Biomes.DESERT, Biomes.OCEAN).forEach(biome -> Registry.register(biomes, biome, new Biome()));
        ClientLevel level = new ClientLevel(new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)), -64, 384);
        mc.joinSingleplayer(server, level, new LocalPlayer(new WovenPacketListener(mc, profile), profile));
        ClientCommandHandler.init();
        return mc;
    }

    /** Scans the classes beside the mods.toml for annotations, keeps them in the mod list, and constructs each @Mod class. */
    private static void loadMods() {
        try {
            Path root = Path.of(Main.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            ModFileScanData scanData = new ModFileScanData();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    try (InputStream in = Files.newInputStream(file)) {
                        new ClassReader(in).accept(new AnnotationScanner(scanData), ClassReader.SKIP_CODE);
                    }
                }
            }
            ModList.of(List.of(scanData));
            Type modType = Type.getType(Mod.class);
            for (ModFileScanData.AnnotationData data : scanData.getAnnotations()) {
                if (data.annotationType().equals(modType)) {
                    Class.forName(data.memberName()).getConstructor().newInstance();
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    private static class AnnotationScanner extends ClassVisitor {
        private final ModFileScanData scanData;
        private Type clazz;

        AnnotationScanner(ModFileScanData scanData) {
            super(Opcodes.ASM9);
            this.scanData = scanData;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            clazz = Type.getObjectType(name);
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            Map<String, Object> values = new HashMap<>();
            scanData.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), ElementType.TYPE, clazz, clazz.getClassName(), values));
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String name, Object value) {
                    values.put(name, value);
                }
            };
        }
    }

    /** The packet listener with ForgeClientPacketListenerMixin woven in by hand: its injection runs first in sendUnsignedCommand. */
    static class WovenPacketListener extends ClientPacketListener {
        private final ForgeClientPacketListenerMixin mixin = new ForgeClientPacketListenerMixin() {
            @Override
            public void clearLevel() {
                WovenPacketListener.this.clearLevel();
            }
        };

        WovenPacketListener(Minecraft minecraft, GameProfile profile) {
            super(minecraft, profile);
        }

        @Override
        public boolean sendUnsignedCommand(String command) {
            CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("sendUnsignedCommand", true);
            mixin.jm$SendUnsignedCommandMixin(command, cir);
            return cir.isCancelled() ? cir.getReturnValue() : super.sendUnsignedCommand(command);
        }
    }

    /** A world list entry with WorldSelectionListMixin woven in by hand: its injection runs first in deleteWorld. */
    static class WovenWorldListEntry extends WorldSelectionList.WorldListEntry {
        private final WorldSelectionListMixin mixin = new WorldSelectionListMixin() {
            @Override
            public void doDeleteWorld() {
                WovenWorldListEntry.this.doDeleteWorld();
            }
        };

        WovenWorldListEntry(WorldSelectionList list, LevelSummary summary) {
            super(list, summary);
            // The mixin's shadow fields are the entry's own
            try {
                for (String name : List.of("minecraft", "screen", "summary")) {
                    java.lang.reflect.Field target = WorldSelectionList.WorldListEntry.class.getDeclaredField(name);
                    java.lang.reflect.Field shadow = WorldSelectionListMixin.class.getDeclaredField(name);
                    target.setAccessible(true);
                    shadow.setAccessible(true);
                    shadow.set(mixin, target.get(this));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void deleteWorld() {
            CallbackInfo ci = new CallbackInfo("deleteWorld", true);
            mixin.deleteWorld(ci);
            if (!ci.isCancelled()) {
                super.deleteWorld();
            }
        }
    }

    /** Does what the player typed, then runs the main thread's tasks. */
    public static void input(String line) {
        String[] words = line.trim().split(" +");
        Screen screen = mc.screen;
        if (line.trim().equals("worlds")) {
            leaveWorld();
            mc.setScreen(new SelectWorldScreen(WovenWorldListEntry::new));
        } else if (mc.player == null) {
            // Out of a world only the screen takes input
            if (screen != null && words[0].equals("click") && words.length == 3) {
                screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            }
        } else if (line.startsWith("/")) {
            mc.player.connection.sendCommand(line.substring(1));
        } else if (words[0].equals("click") && words.length == 3) {
            mouseX = Double.parseDouble(words[1]);
            mouseY = Double.parseDouble(words[2]);
            if (screen != null) {
                screen.mouseClicked(mouseX, mouseY, 0);
                screen.mouseReleased(mouseX, mouseY, 0);
            }
        } else if (words[0].equals("scroll") && words.length == 4) {
            if (screen != null) {
                screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            }
        } else if (line.trim().equals("key esc")) {
            if (screen != null) {
                screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
            }
        } else if (words[0].equals("link") && words.length == 2 && words[1].matches("\\d+")) {
            List<Component> chat = mc.gui.getChat().getMessages();
            int index = Integer.parseInt(words[1]) - 1;
            ClickEvent click = index >= 0 && index < chat.size() ? findClick(chat.get(index)) : null;
            // A chat link that runs a command sends it as if typed
            if (click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND && click.getValue().startsWith("/")) {
                mc.player.connection.sendUnsignedCommand(click.getValue().substring(1));
            }
        } else {
            mc.player.connection.sendChat(line);
        }
        mc.runAllTasks();
    }

    private static ClickEvent findClick(Component component) {
        if (component.getStyle().getClickEvent() != null) {
            return component.getStyle().getClickEvent();
        }
        return component.getSiblings().stream().map(Main::findClick).filter(c -> c != null).findFirst().orElse(null);
    }

    /** The open screen drawn with the mouse where it was last clicked. */
    public static List<GuiGraphics.Drawn> renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, (int) mouseX, (int) mouseY, 0f);
        return graphics.getDrawn();
    }

    public static void print(PrintStream out) {
        List<Component> chat = mc.gui.getChat().getMessages();
        for (; chatShown < chat.size(); chatShown++) {
            ClickEvent click = findClick(chat.get(chatShown));
            out.println("[chat " + (chatShown + 1) + "] " + chat.get(chatShown).getString() + (click == null ? "" : "   (link: " + click.getValue() + ")"));
        }
        List<String> sent = mc.getConnection() == null ? List.of() : mc.getConnection().getSentToServer();
        for (; sentShown < sent.size(); sentShown++) {
            out.println("[to server] " + sent.get(sentShown));
        }
        if (mc.screen != null) {
            out.println("[screen] " + mc.screen.getTitle().getString());
            renderScreen().stream().filter(d -> d.text() != null && !d.text().isBlank())
                    .forEach(d -> out.printf("  at %d,%d  %s%n", d.x(), d.y(), d.text()));
        }
    }
}
