// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LinearLayout implements Layout {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private record Child(LayoutElement element, LayoutSettings settings) {
    }

    private final Orientation orientation;
    private final List<Child> children = new ArrayList<>();
    private final LayoutSettings defaultChildSettings = LayoutSettings.defaults();
    private final int minWidth;
    private final int minHeight;
    private int x;
    private int y;
    private int width;
    private int height;
    private int spacing;

    public LinearLayout(int width, int height, Orientation orientation) {
        this.minWidth = this.width = width;
        this.minHeight = this.height = height;
        this.orientation = orientation;
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(0, 0, Orientation.HORIZONTAL);
    }

    public static LinearLayout vertical() {
        return new LinearLayout(0, 0, Orientation.VERTICAL);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public LayoutSettings defaultCellSetting() {
        return defaultChildSettings;
    }

    public <T extends LayoutElement> T addChild(T child) {
        return addChild(child, defaultChildSettings.copy());
    }

    public <T extends LayoutElement> T addChild(T child, LayoutSettings settings) {
        children.add(new Child(child, settings));
        return child;
    }

    public <T extends LayoutElement> T addChild(T child, Consumer<LayoutSettings> settings) {
        LayoutSettings copy = defaultChildSettings.copy();
        settings.accept(copy);
        return addChild(child, copy);
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> consumer) {
        children.forEach(child -> consumer.accept(child.element));
    }

    @Override
    public void arrangeElements() {
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        int along = 0;
        int across = 0;
        for (Child child : children) {
            if (child.element instanceof Layout layout) {
                layout.arrangeElements();
            }
            along += horizontal ? child.element.getWidth() : child.element.getHeight();
            across = Math.max(across, horizontal ? child.element.getHeight() : child.element.getWidth());
        }
        along += spacing * Math.max(0, children.size() - 1);
        width = Math.max(minWidth, horizontal ? along : across);
        height = Math.max(minHeight, horizontal ? across : along);
        int position = 0;
        for (Child child : children) {
            LayoutElement element = child.element;
            if (horizontal) {
                element.setPosition(x + position, y + Math.round((height - element.getHeight()) * child.settings.yAlignment));
                position += element.getWidth() + spacing;
            } else {
                element.setPosition(x + Math.round((width - element.getWidth()) * child.settings.xAlignment), y + position);
                position += element.getHeight() + spacing;
            }
        }
    }

    @Override
    public void setX(int x) {
        int dx = x - this.x;
        visitChildren(child -> child.setX(child.getX() + dx));
        this.x = x;
    }

    @Override
    public void setY(int y) {
        int dy = y - this.y;
        visitChildren(child -> child.setY(child.getY() + dy));
        this.y = y;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
