// Stand-in for NeoForge's AttachmentType: default data and its codec.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;

    private AttachmentType(Supplier<T> defaultValue, Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
    public T createDefault() { return defaultValue.get(); }

    public Codec<T> codec() { return codec; }

    // Host side: the saved form of a value of this type.
    @SuppressWarnings("unchecked")
    public CompoundTag write(Object value) { return CompoundTag.fromJava((Map<?, ?>) codec.write((T) value)); }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue, codec); }
    }
}
