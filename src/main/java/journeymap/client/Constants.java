package journeymap.client;

import net.minecraft.network.chat.Component;

public class Constants
{
    /**
     * The text of a lang key in the game's language, formatted with the parameters; the key
     * itself when the language has no such key.
     */
    public static String getString(String key, Object... params)
    {
        return Component.translatable(key, params).getString();
    }
}
