// Stand-in for DataFixerUpper's MapCodec: reads and writes one or more fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract DataResult<A> read(Map<?, ?> map);
    public abstract void write(A value, Map<String, Object> out);
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public Codec<A> codec() {
        return Codec.of(in -> in instanceof Map<?, ?> map ? read(map) : DataResult.error(() -> "Not a map: " + in), value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            write(value, out);
            return out;
        });
    }
}
