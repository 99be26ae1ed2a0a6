/*
 * Builds a new WhatsNew layout each time init runs, registers its widgets, arranges them and then
 * centres the block in the screen. The arranging must come first so that the layout's size is
 * known when it is centred.
 */
package journeymap.client.ui.dialog.about;

import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A small screen holding the "What's new" panel.
 */
public class SplashScreen extends Screen
{
    public SplashScreen()
    {
        super(Component.translatable("jm.common.splash_whatisnew"));
    }

    @Override
    protected void init()
    {
        WhatsNew whatsNew = new WhatsNew(this);
        whatsNew.visitWidgets(this::addRenderableWidget);
        whatsNew.arrangeElements();
        FrameLayout.centerInRectangle(whatsNew, getRectangle());
    }
}
