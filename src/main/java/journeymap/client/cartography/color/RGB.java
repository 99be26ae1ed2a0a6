package journeymap.client.cartography.color;

/**
 * Colour arithmetic on packed RGB ints.
 */
public final class RGB {
    /**
     * Puts an opacity from 0 to 1 in the alpha byte of an RGB colour.
     */
    public static int toArgb(int rgb, float alpha) {
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | (rgb & 0xFFFFFF);
    }

    /**
     * Blends the colour half way toward the tint, channel by channel.
     */
    public static int tint(int rgb, int tint) {
        int r = (((rgb >> 16) & 0xFF) + ((tint >> 16) & 0xFF)) / 2;
        int g = (((rgb >> 8) & 0xFF) + ((tint >> 8) & 0xFF)) / 2;
        int b = ((rgb & 0xFF) + (tint & 0xFF)) / 2;
        return r << 16 | g << 8 | b;
    }
}
