// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.of(in -> in instanceof Map<?, ?> map ? DataResult.success(fromJava(map))
            : DataResult.error(() -> "Not a compound: " + in), CompoundTag::toJava);
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    public void put(String key, Object value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value.toString()); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    /**
     * Only a stored Boolean reads true here; Minecraft stores booleans as bytes, so any nonzero
     * number reads true there.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    /**
     * Any string passes here, and getUUID then throws if it is not a UUID; Minecraft checks for
     * four ints.
     */
    public boolean hasUUID(String key) { return values.get(key) instanceof String; }
    public UUID getUUID(String key) { return UUID.fromString(getString(key)); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public List<?> getList(String key) { return values.get(key) instanceof List<?> list ? list : List.of(); }
    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public Set<String> getAllKeys() { return values.keySet(); }

    public Map<String, Object> toJava() {
        Map<String, Object> out = new LinkedHashMap<>();
        values.forEach((k, v) -> out.put(k, javaValue(v)));
        return out;
    }

    private static Object javaValue(Object value) {
        if (value instanceof CompoundTag tag) return tag.toJava();
        return value instanceof List<?> list ? list.stream().map(CompoundTag::javaValue).toList() : value;
    }

    public static CompoundTag fromJava(Map<?, ?> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach((k, v) -> tag.put(String.valueOf(k), tagValue(v)));
        return tag;
    }

    private static Object tagValue(Object value) {
        if (value instanceof Map<?, ?> map) return fromJava(map);
        return value instanceof List<?> list ? list.stream().map(CompoundTag::tagValue).toList() : value;
    }

}
