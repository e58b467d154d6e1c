// Stand-in for DataFixerUpper's Codec, over plain Java values (Map, List, String, Number, Boolean).
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive(Boolean.class, b -> b);
    Codec<Integer> INT = primitive(Number.class, Number::intValue);
    Codec<Double> DOUBLE = primitive(Number.class, Number::doubleValue);
    Codec<String> STRING = primitive(String.class, s -> s);

    DataResult<A> read(Object input);

    Object write(A value);

    default DataResult<A> parse(JsonOps ops, JsonElement input) { return read(ops.toJava(input)); }

    static <A> Codec<A> of(Function<Object, DataResult<A>> reader, Function<A, Object> writer) {
        return new Codec<>() {
            public DataResult<A> read(Object input) { return reader.apply(input); }
            public Object write(A value) { return writer.apply(value); }
        };
    }

    private static <J, A> Codec<A> primitive(Class<J> type, Function<J, A> convert) {
        return of(in -> type.isInstance(in) ? DataResult.success(convert.apply(type.cast(in))) : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + in), a -> a);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(in -> read(in).flatMap(to), s -> write(from.apply(s)));
    }

    // Bad elements are left out of the partial list.
    default Codec<List<A>> listOf() {
        return of(in -> {
            if (!(in instanceof List<?> list)) return DataResult.error(() -> "Not a list: " + in);
            List<A> out = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            for (Object element : list) {
                DataResult<A> r = read(element);
                r.resultOrPartial().ifPresent(out::add);
                r.errorMessage().ifPresent(errors::add);
            }
            return DataResult.of(out, errors);
        }, list -> list.stream().map(this::write).toList());
    }

    // Bad entries are left out of the partial map.
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(in -> {
            if (!(in instanceof Map<?, ?> map)) return DataResult.error(() -> "Not a map: " + in);
            Map<K, V> out = new LinkedHashMap<>();
            List<String> errors = new ArrayList<>();
            map.forEach((k, v) -> {
                DataResult<K> key = keys.read(k);
                DataResult<V> value = values.read(v);
                key.errorMessage().ifPresent(errors::add);
                value.errorMessage().ifPresent(errors::add);
                key.result().ifPresent(rk -> value.resultOrPartial().ifPresent(rv -> out.put(rk, rv)));
            });
            return DataResult.of(out, errors);
        }, map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(String.valueOf(keys.write(k)), values.write(v)));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(map -> map.containsKey(name) ? read(map.get(name)) : DataResult.error(() -> "No key " + name), (a, out) -> out.put(name, write(a)));
    }

    /**
     * The value is written even when it equals the default, so the key is always present;
     * DataFixerUpper's optionalFieldOf leaves the key out when the value equals the default.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(map -> map.containsKey(name) ? read(map.get(name)) : DataResult.success(defaultValue), (a, out) -> out.put(name, write(a)));
    }
}
