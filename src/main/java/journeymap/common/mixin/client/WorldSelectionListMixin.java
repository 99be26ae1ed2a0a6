/*
 * Replaces the world list entry's delete confirmation with a dialog that can also remove this
 * mod's map data for that world. The injected handler opens the dialog and cancels the vanilla
 * method. If the user confirms, the dialog callback runs the shadowed doDeleteWorld and, when
 * asked, deletes the map folder by level id. Either way it then returns to the world selection
 * screen.
 */
package journeymap.common.mixin.client;

import journeymap.client.io.FileHandler;
import journeymap.client.ui.dialog.DeleteWorldConfirmScreen;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldSelectionList.WorldListEntry.class)
public abstract class WorldSelectionListMixin
{
    @Shadow
    @Final
    private Minecraft minecraft;
    @Shadow
    @Final
    private SelectWorldScreen screen;
    @Shadow
    @Final
    private LevelSummary summary;

    @Shadow
    public abstract void doDeleteWorld();

    /**
     * With require = 0, loading carries on if this target is not found, and vanilla deletion stays
     * in place.
     */
    @Inject(method = "deleteWorld()V", at = @At("HEAD"), cancellable = true, require = 0)
    public void deleteWorld(CallbackInfo ci)
    {
        this.minecraft.setScreen(new DeleteWorldConfirmScreen((doDelete, deleteMapData) -> {
            if (doDelete)
            {
                // The progress screen is set before doDeleteWorld runs, so the dialog is not left
                // showing during deletion.
                this.minecraft.setScreen(new ProgressScreen(true));
                doDeleteWorld();
                if (deleteMapData)
                {
                    Journeymap.getLogger().info("Deleting map data for world: {}", this.summary.getLevelName());
                    // Map data is found by the level id, the save folder name, while the log shows
                    // the display name.
                    FileHandler.deleteJMWorldDirForLevelId(this.summary.getLevelId());
                }
                else
                {
                    Journeymap.getLogger().info("Deleting world, but saving map data for: {}", this.summary.getLevelName());
                }
            }

            // Runs after both confirm and cancel.
            minecraft.setScreen(this.screen);
        }, Component.translatable("selectWorld.deleteQuestion"), Component.translatable("selectWorld.deleteWarning", this.summary.getLevelName()), Component.translatable("selectWorld.deleteButton"), CommonComponents.GUI_CANCEL, DeleteWorldConfirmScreen.getCheckBox()));
        // Cancelling skips the vanilla body, so its own confirmation screen does not replace this
        // dialog.
        ci.cancel();
    }
}
