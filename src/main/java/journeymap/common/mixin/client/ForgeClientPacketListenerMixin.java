package journeymap.common.mixin.client;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.ClientCommandHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientPacketListener.class)
public abstract class ForgeClientPacketListenerMixin
{
    @Shadow
    public abstract void clearLevel();

    /**
     * Determine if a Client Command has been sent from the chat screen. This is done to cancel the command since it will be handled
     * elsewhere without changing the signature.
     *
     * @param command           the command string that was typed so far
     * @param cir               The callback information
     */
    @Inject(method = "Lnet/minecraft/client/multiplayer/ClientPacketListener;sendUnsignedCommand(Ljava/lang/String;)Z", at = @At("HEAD"), cancellable = true)
    public void jm$SendUnsignedCommandMixin(String command, CallbackInfoReturnable<Boolean> cir)
    {
        // The command runs here first; only when the handler claims it is the vanilla send
        // skipped.
        boolean clientCommand = ClientCommandHandler.runCommand(command);
        if (clientCommand)
        {
            // Cancel execution if a client command
            cir.cancel();
            // Returning true tells the caller the command was handled, so nothing goes on to the
            // server.
            cir.setReturnValue(true);
        }
    }
}
