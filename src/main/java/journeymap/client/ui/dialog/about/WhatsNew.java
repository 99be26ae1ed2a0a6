/*
 * Builds a vertical panel holding a title and a column of clickable lines read from the splash
 * message model; each line runs its own action against the parent screen. The buttons are built
 * lazily on the first visitWidgets call, and then all of them are widened to the widest one. The
 * layout draws no background itself, so its Title widget draws the framed panel before drawing its
 * own text.
 */
package journeymap.client.ui.dialog.about;

import java.awt.Color;
import java.util.function.Consumer;

import journeymap.client.io.FileHandler;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WhatsNew extends LinearLayout {
    protected final LinearLayout infoGrid;
    protected final Screen parent;
    /**
     * Makes sure init runs only once, so repeated widget visits never add the buttons twice.
     */
    private boolean initialized = false;

    public WhatsNew(Screen parent) {
        super(0, 0, Orientation.VERTICAL);
        addChild(new Title("jm.common.splash_whatisnew", Minecraft.getInstance().font, this), LayoutSettings::alignHorizontallyCenter);
        spacing(4);

        // Info grid
        infoGrid = addChild(LinearLayout.vertical());
        infoGrid.spacing(1);

        this.parent = parent;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> consumer) {
        if (!initialized) {
            init();
            initialized = true;
        }
        super.visitWidgets(consumer);
    }

    private void init() {
        Font font = Minecraft.getInstance().font;

        //Info buttons
        SplashInfo info = FileHandler.getMessageModel(SplashInfo.class,"splash");
        int maxWidth = 0;

        // If the model cannot be loaded, a default SplashInfo is used, so the grid is still built
        // from whatever lines that holds.
        if (info == null) {
            info = new SplashInfo();
        }
        for (SplashInfo.Line line : info.lines) {
            // The press handler captures this line and the parent screen, so each button runs its
            // own line's action.
            InfoButton button = infoGrid.addChild(new InfoButton(Component.translatable(line.label), font, this, b -> line.invokeAction(parent)), LayoutSettings::alignHorizontallyCenter);
            maxWidth = Math.max(maxWidth, button.getWidth());
        }

        // All buttons get the widest width so their hover backgrounds line up. For example, labels
        // 50 and 74 pixels wide give buttons 60 and 84 wide, and both end up 84.
        setWidths(maxWidth);
    }

    private void setWidths(int width) {
        infoGrid.visitWidgets(widget -> widget.setWidth(width));
    }

    /**
     * Draws a 1-pixel light-gray frame at 0.8 alpha, then a dark gradient from 0x404040 to black
     * on top of it. Both reach 5 pixels past the layout on every side. For example, a layout at
     * (100,50) sized 80x40 gets the gradient at (95,45) sized 90x50 and the frame at (94,44) sized
     * 92x52.
     */
    private void render( GuiGraphics graphics) {
        graphics.pose().pushPose();
        int renderX = getX() - 5;
        int renderY = getY() - 5;
        int renderWidth = getWidth() + 10;
        int renderHeight = getHeight() + 10;
        DrawUtil.drawGradientRect(graphics, renderX - 1, renderY - 1, renderWidth + 2, renderHeight + 2, 0xc0c0c0, 0.8f, 0xc0c0c0, 0.8f);
        DrawUtil.drawGradientRect(graphics, renderX, renderY, renderWidth, renderHeight, 0x404040, 1f, 0, 1f);
        graphics.pose().popPose();
    }

    private static class Title extends StringWidget {
        private final WhatsNew parent;

        public Title(String key, Font font, WhatsNew parent) {
            super(Component.translatable(key).withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE), font);
            setTooltip(Tooltip.create(Component.translatable(key + ".tooltip")));
            this.parent = parent;
        }

        @Override
        public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The panel is drawn from the title's render call because the layout itself is not a
            // renderable widget. It is drawn before the title text.
            parent.render(guiGraphics);
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Draws no standard button background: only a translucent gray box when hovered or focused,
     * then the label.
     */
    private static class InfoButton extends Button {
        protected Integer customBgHoverColor = new Color(100, 100, 100).getRGB();
        protected Integer labelColor = new Color(0xe0e0e0).getRGB();
        protected Integer hoverLabelColor = new Color(0xffffa0).getRGB();
        protected final WhatsNew parent;

        public InfoButton(Component pMessage, Font font, WhatsNew parent, OnPress pOnPress) {
            // Width is the label width plus 10 pixels of padding; height is the line height plus 5.
            super(0, 0, font.width(pMessage.getVisualOrderText()) + 10, font.lineHeight + 5, pMessage, pOnPress, Button.DEFAULT_NARRATION);
            setTooltip(Tooltip.create(Component.translatable("jm.common.splash_action")));
            this.parent = parent;
        }
        @Override
        protected void renderWidget(GuiGraphics graphics, int pMouseX, int pMouseY, float pPartialTick) {
            Minecraft mc = Minecraft.getInstance();
            // The background shows for keyboard focus too, but the yellow label color below is
            // used only on mouse hover.
            if (isHoveredOrFocused()) {
                DrawUtil.drawRectangle(graphics, getX(), getY(), getWidth(), getHeight(),
                        customBgHoverColor, 0.5f);
            }
            // Resets the draw color to opaque white before the label is drawn.
            graphics.setColor(1f, 1f, 1f, 1.0F);
            Integer color = this.isHovered ? hoverLabelColor : labelColor;
            this.renderString(graphics, mc.font, color);
        }
    }
}
