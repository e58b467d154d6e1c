// Stand-in for Minecraft's ByteBufCodecs (a compound tag travels as JSON text).
package net.minecraft.network.codec;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(
            (buf, tag) -> buf.writeUtf(new Gson().toJson(tag.toJava())),
            buf -> CompoundTag.fromJava((Map<?, ?>) JsonOps.INSTANCE.toJava(JsonParser.parseString(buf.readUtf()))));
}
