// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList {
    private final List<WorldListEntry> entries;

    public WorldSelectionList(SelectWorldScreen screen, Minecraft minecraft, BiFunction<WorldSelectionList, LevelSummary, WorldListEntry> entryFactory) {
        Path saves = minecraft.gameDirectory.toPath().resolve("saves");
        try (Stream<Path> worlds = Files.isDirectory(saves) ? Files.list(saves) : Stream.empty()) {
            // Uses each folder name under saves as both id and shown name, read at once; Minecraft
            // reads names from world data in the background.
            this.entries = worlds.filter(Files::isDirectory).sorted()
                    .map(dir -> entryFactory.apply(this, new LevelSummary(dir.getFileName().toString(), dir.getFileName().toString())))
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<WorldListEntry> children() {
        return entries;
    }

    public static class WorldListEntry {
        private final Minecraft minecraft;
        private final SelectWorldScreen screen;
        private final LevelSummary summary;

        public WorldListEntry(WorldSelectionList list, LevelSummary summary) {
            this.minecraft = Minecraft.getInstance();
            this.screen = (SelectWorldScreen) minecraft.screen;
            this.summary = summary;
        }

        public LevelSummary getSummary() {
            return summary;
        }

        public void deleteWorld() {
            minecraft.setScreen(new ConfirmScreen(yes -> {
                if (yes) {
                    // Minecraft shows a ProgressScreen before deleting and reports a failed delete
                    // in a toast; here a failure throws.
                    doDeleteWorld();
                }
                minecraft.setScreen(screen);
            }, Component.translatable("selectWorld.deleteQuestion"), Component.translatable("selectWorld.deleteWarning", summary.getLevelName()),
                    Component.translatable("selectWorld.deleteButton"), Component.translatable("gui.cancel")));
        }

        public void doDeleteWorld() {
            try (Stream<Path> files = Files.walk(minecraft.gameDirectory.toPath().resolve("saves").resolve(summary.getLevelId()))) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
