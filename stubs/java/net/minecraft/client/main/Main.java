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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.entrypoint.InitContext;
import dev.isxander.controlify.api.entrypoint.PreInitContext;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;

import journeymap.common.mixin.client.ForgeClientPacketListenerMixin;
import journeymap.common.mixin.client.WorldSelectionListMixin;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.LevelSummary;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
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
 *   link N       click the link in chat line N         key esc     press Escape (key J: press J)
 *   worlds       leave the world and show the world list
 *   pad IN...    hold gamepad inputs (e.g. right_shoulder_button, right_stick_up) or pick a radial binding by id for a tick
 *   scroll X Y N scroll the wheel N notches at X Y (up is positive)
 *   drag X1 Y1 X2 Y2  drag with the left button     type TEXT   type into the focused field
 *   key backspace     press Backspace               join NAME   another player comes online
 *   quit         leave                     other text  say it in chat
 * </pre>
 * After each line it runs the tasks queued for the main thread, draws a few frames (time for
 * background loads) and prints what the player sees: new chat lines, what went to the server, what
 * was drawn into the level, and the open screen's texts and vertices with their positions.
 */
public class Main {
    private static Minecraft mc;
    private static int chatShown;
    private static int sentShown;
    private static double mouseX;
    private static double mouseY;
    private static MultiBufferSource.BufferSource screenBuffers;

    /**
     * Minecraft's Main parses launch options such as --gameDir and --width/--height (854 by 480 by
     * default) and runs the game loop; this one takes only an optional game directory, defaulting
     * to run, boots into a world, reads commands from standard input until end of input or quit,
     * then leaves the world.
     */
    public static void main(String[] args) throws IOException {
        boot(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("World loaded. Type chat, /commands, click X Y, drag X1 Y1 X2 Y2, scroll X Y N, link N, key esc, key j or quit.");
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

    /**
     * Minecraft normally opens at the title screen and reaches worlds through its menus; boot
     * instead makes its own Window, loads the mods, starts a server on saves/World under the game
     * directory and joins it with the player at 8, 64, 8 and permission level 4.
     */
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
        generateChunks(level);
        mc.joinSingleplayer(server, level, new LocalPlayer(new WovenPacketListener(mc, profile), profile));
        mc.player.setPos(8, 64, 8);
        mc.player.setPermissionLevel(4);
        ClientCommandHandler.init();
        return mc;
    }

    /**
     * Instead of server-generated terrain, fills four chunks covering x and z from -16 to 15:
     * bedrock at y -64, stone up to 59, dirt from 60 to 62 and grass at 63, each passed to the
     * chunk source as packet data.
     */
    private static void generateChunks(ClientLevel level) {
        for (int cx = -1; cx <= 0; cx++) {
            for (int cz = -1; cz <= 0; cz++) {
                LevelChunk chunk = new LevelChunk(level, new ChunkPos(cx, cz));
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = -64; y <= 63; y++) {
                            Block block = y == -64 ? Blocks.BEDROCK : y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK;
                            chunk.setBlockState(pos.set(cx * 16 + x, y, cz * 16 + z), block.defaultBlockState(), false);
                        }
                    }
                }
                level.getChunkSource().replaceWithPacketData(chunk);
            }
        }
    }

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
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent());
            PreInitContext controlify = new PreInitContext();
            for (ControlifyEntrypoint entrypoint : ServiceLoader.load(ControlifyEntrypoint.class)) {
                entrypoint.onControlifyPreInit(controlify);
                entrypoint.onControlifyInit(new InitContext());
                entrypoint.onControllersDiscovered(ControlifyApi.get());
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
            // Mixin merges a mixin into its target so both use the same fields; here the entry's
            // minecraft, screen and summary values are copied into the mixin once, after the super
            // constructor has set them.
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

    /**
     * Minecraft takes input from window callbacks; here each line maps to one action, a line that
     * fits no form is sent as chat, with no player only worlds and click work, and queued
     * main-thread tasks run afterwards.
     */
    public static void input(String line) {
        String[] words = line.trim().split(" +");
        Screen screen = mc.screen;
        if (line.trim().equals("worlds")) {
            leaveWorld();
            mc.setScreen(new SelectWorldScreen(WovenWorldListEntry::new));
        } else if (mc.player == null) {
            if (screen != null && words[0].equals("click") && words.length == 3) {
                screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            }
        } else if (words[0].equals("pad") && words.length > 1) {
            // Holds the gamepad inputs (or picks a binding from the radial menu by its id) for one tick
            ControlifyApi.get().tick(Arrays.stream(words).skip(1)
                    .map(w -> w.contains(":") ? ResourceLocation.parse(w) : ResourceLocation.fromNamespaceAndPath("gamepad", w)).collect(Collectors.toSet()));
            ControlifyApi.get().tick(Set.of());
        } else if (line.startsWith("/")) {
            mc.player.connection.sendCommand(line.substring(1));
        } else if (words[0].equals("click") && words.length == 3) {
            mouseX = Double.parseDouble(words[1]);
            mouseY = Double.parseDouble(words[2]);
            if (screen != null) {
                screen.mouseClicked(mouseX, mouseY, 0);
                screen.mouseReleased(mouseX, mouseY, 0);
            }
        } else if (words[0].equals("drag") && words.length == 5 && screen != null) {
            drag(screen, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (words[0].equals("type") && words.length > 1 && screen != null) {
            line.trim().substring(5).chars().forEach(c -> screen.charTyped((char) c, 0));
        } else if (line.trim().equals("key backspace") && screen != null) {
            screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        } else if (words[0].equals("join") && words.length == 2) {
            mc.getConnection().addPlayer(new GameProfile(UUID.nameUUIDFromBytes(words[1].getBytes()), words[1]));
        } else if (words[0].equals("scroll") && words.length == 4) {
            if (screen != null) {
                screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            }
        } else if (words[0].equals("key") && words.length == 2 && (words[1].equals("esc") || words[1].length() == 1)) {
            int key = words[1].equals("esc") ? Screen.KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0));
            if (screen != null) {
                screen.keyPressed(key, 0, 0);
            } else {
                KeyMapping.click(key);
            }
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key));
        } else if (words[0].equals("link") && words.length == 2 && words[1].matches("\\d+")) {
            List<Component> chat = mc.gui.getChat().getMessages();
            int index = Integer.parseInt(words[1]) - 1;
            ClickEvent click = index >= 0 && index < chat.size() ? findClick(chat.get(index)) : null;
            if (click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND && click.getValue().startsWith("/")) {
                mc.player.connection.sendUnsignedCommand(click.getValue().substring(1));
            }
        } else {
            mc.player.connection.sendChat(line);
        }
        mc.runAllTasks();
    }

    private static void drag(Screen screen, double x1, double y1, double x2, double y2) {
        screen.mouseClicked(x1, y1, 0);
        mouseX = x1;
        mouseY = y1;
        int steps = (int) Math.ceil(Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 4) + 1;
        for (int i = 1; i <= steps; i++) {
            double x = x1 + (x2 - x1) * i / steps;
            double y = y1 + (y2 - y1) * i / steps;
            screen.mouseDragged(x, y, 0, x - mouseX, y - mouseY);
            mouseX = x;
            mouseY = y;
            renderScreen();
        }
        screen.mouseReleased(x2, y2, 0);
    }

    private static ClickEvent findClick(Component component) {
        if (component.getStyle().getClickEvent() != null) {
            return component.getStyle().getClickEvent();
        }
        return component.getSiblings().stream().map(Main::findClick).filter(c -> c != null).findFirst().orElse(null);
    }

    public static List<GuiGraphics.Drawn> renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, (int) mouseX, (int) mouseY, 0f);
        screenBuffers = graphics.bufferSource();
        return graphics.getDrawn();
    }

    private static MultiBufferSource.BufferSource renderFrame() {
        MultiBufferSource.BufferSource level = mc.renderBuffers().bufferSource();
        level.endBatch();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
        }
        if (mc.screen != null) {
            renderScreen();
        }
        mc.runAllTasks();
        return level;
    }

    private static void printBuffers(PrintStream out, String prefix, MultiBufferSource.BufferSource buffers) {
        buffers.getBuffers().forEach((type, buffer) -> {
            List<BufferBuilder.Vertex> v = buffer.getVertices();
            if (!v.isEmpty()) {
                out.printf("%s%s: %d vertices, first at %.0f,%.0f,%.0f%n", prefix, type, v.size(), v.get(0).x(), v.get(0).y(), v.get(0).z());
            }
        });
    }

    public static void print(PrintStream out) {
        for (int frame = 0; frame < 3; frame++) {
            renderFrame();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        printBuffers(out, "[level] ", renderFrame());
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
            printBuffers(out, "  drew ", screenBuffers);
        }
    }
}
