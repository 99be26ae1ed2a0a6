// Stand-in for Minecraft's NBT tags (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.LongStream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        // Gives an empty compound, while the game's NbtOps returns the end tag as its empty value.
        return new CompoundTag();
    }

    @Override
    public Tag createNumeric(Number number) {
        // The boxed type picks the tag here; the game's NbtOps turns every number into a double
        // tag.
        if (number instanceof Byte b) {
            return ByteTag.valueOf(b);
        } else if (number instanceof Short s) {
            return ShortTag.valueOf(s);
        } else if (number instanceof Long l) {
            return LongTag.valueOf(l);
        } else if (number instanceof Float f) {
            return FloatTag.valueOf(f);
        } else if (number instanceof Double d) {
            return DoubleTag.valueOf(d);
        }
        return IntTag.valueOf(number.intValue());
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(List<Tag> values) {
        // Always builds a list tag; the game builds byte, int or long array tags when every
        // element has that type.
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public Tag createLongList(LongStream values) {
        return new LongArrayTag(values.toArray());
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMapValues(Tag input) {
        if (input instanceof CompoundTag c) {
            Map<String, Tag> map = new LinkedHashMap<>();
            c.getAllKeys().forEach(k -> map.put(k, c.get(k)));
            return DataResult.success(map);
        }
        return DataResult.error(() -> "Not a compound: " + input);
    }

    @Override
    public DataResult<LongStream> getLongStream(Tag input) {
        return input instanceof LongArrayTag l ? DataResult.success(LongStream.of(l.getAsLongArray())) : DataResult.error(() -> "Not a long array: " + input);
    }
}
