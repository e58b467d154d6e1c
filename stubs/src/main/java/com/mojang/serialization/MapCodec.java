// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The library's MapCodec is abstract and works through DynamicOps; this stub reads and writes
 * plain Java maps only.
 */
public record MapCodec<A>(Function<Map<?, ?>, DataResult<A>> reader, BiConsumer<A, Map<String, Object>> writer) {
    public DataResult<A> read(Map<?, ?> map) { return reader.apply(map); }
    public void write(A value, Map<String, Object> out) { writer.accept(value, out); }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public Codec<A> codec() {
        return Codec.of(in -> in instanceof Map<?, ?> map ? read(map) : DataResult.error(() -> "Not a map: " + in), value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            write(value, out);
            return out;
        });
    }
}
