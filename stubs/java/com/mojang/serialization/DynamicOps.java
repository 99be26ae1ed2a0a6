// Stand-in for Mojang's serialization library (com.mojang.serialization), written from the mod's calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.stream.LongStream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number number);

    default T createBoolean(boolean value) {
        return createNumeric((byte) (value ? 1 : 0));
    }

    T createString(String value);

    T createList(List<T> values);

    /**
     * Keys are strings here; Mojang's createMap takes keys of type T.
     */
    T createMap(Map<String, T> values);

    T createLongList(LongStream values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMapValues(T input);

    DataResult<LongStream> getLongStream(T input);
}
