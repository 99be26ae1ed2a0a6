package journeymap.common.codecs;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class MiscCodecs
{
    /**
     * A map codec whose decoded maps are HashMaps, so callers may put into them.
     */
    public static <K, V> Codec<Map<K, V>> mutableMapCodec(Codec<K> keyCodec, Codec<V> valueCodec)
    {
        return Codec.unboundedMap(keyCodec, valueCodec).xmap(HashMap::new, Function.identity());
    }
}
