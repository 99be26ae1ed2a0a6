// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.BiFunction;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class SelectWorldScreen extends Screen {
    private final BiFunction<WorldSelectionList, LevelSummary, WorldSelectionList.WorldListEntry> entryFactory;

    public SelectWorldScreen(BiFunction<WorldSelectionList, LevelSummary, WorldSelectionList.WorldListEntry> entryFactory) {
        super(Component.translatable("selectWorld.title"));
        this.entryFactory = entryFactory;
    }

    /**
     * Minecraft lists worlds with one Delete button for the selection; here each world gets an
     * inert name button and its own Delete.
     */
    @Override
    protected void init() {
        int y = 30;
        for (WorldSelectionList.WorldListEntry entry : new WorldSelectionList(this, minecraft, entryFactory).children()) {
            addRenderableWidget(Button.builder(Component.literal(entry.getSummary().getLevelName()), b -> {
            }).bounds(width / 2 - 100, y, 140, 20).build());
            Component delete = Component.translatable("selectWorld.delete");
            addRenderableWidget(Button.builder(delete, b -> entry.deleteWorld()).bounds(width / 2 + 45, y, font.width(delete) + 10, 20).build());
            y += 24;
        }
    }
}
