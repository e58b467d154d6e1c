/*
 * Holds a captured mob as saved entity data plus a display name and a tint colour. CODEC
 * serialises it as a map with the fields data, name and color, and STREAM_CODEC writes the same
 * three values in that order for network use. of builds one from a live mob, and typeId reads the
 * entity type back from the stored id.
 */
package com.mivolia.soulboundsummoner.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public record CapturedEntity(CompoundTag data, String name, int color) {
    public static final Codec<CapturedEntity> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            CompoundTag.CODEC.fieldOf("data").forGetter(CapturedEntity::data),
            Codec.STRING.fieldOf("name").forGetter(CapturedEntity::name),
            Codec.INT.fieldOf("color").forGetter(CapturedEntity::color)
    ).apply(instance, CapturedEntity::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, CapturedEntity> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, CapturedEntity::data,
            ByteBufCodecs.STRING_UTF8, CapturedEntity::name,
            ByteBufCodecs.VAR_INT, CapturedEntity::color,
            CapturedEntity::new
    );

    public ResourceLocation typeId() {
        return ResourceLocation.parse(data.getString("id"));
    }

    public static CapturedEntity of(Mob mob) {
        CompoundTag tag = new CompoundTag();
        mob.save(tag);
        // The type key is stored under id, which typeId parses and from which the entity is
        // rebuilt later.
        tag.putString("id", EntityType.getKey(mob.getType()).toString());
        tag.putBoolean("PersistenceRequired", true);

        // Position, motion, UUID, hurt and death timers, riders and leash are dropped, so the
        // rebuilt mob gets new values where it is placed.
        tag.remove("Pos");
        tag.remove("Motion");
        tag.remove("Rotation");
        tag.remove("FallDistance");
        tag.remove("Fire");
        tag.remove("UUID");
        tag.remove("HurtTime");
        tag.remove("HurtByTimestamp");
        tag.remove("DeathTime");
        tag.remove("Passengers");
        tag.remove("leash");
        // A damaged mob is stored without its health, so it comes back at full health
        if (mob.getHealth() < mob.getMaxHealth()) tag.remove("Health");

        // White is the fallback when the type has no spawn egg; otherwise the egg's first colour
        // layer is used.
        int color = 0xFFFFFF;
        SpawnEggItem egg = SpawnEggItem.byId(mob.getType());
        if (egg != null) {
            color = egg.getColor(0);
        }

        // For example, in Owner's Wolf the "'s " starts at index 5, so substring(8) leaves Wolf;
        // only the first match is cut.
        String name = mob.getName().getString();
        // Chop off "PlayerName's ", 2 for the "'s" and 1 for the extra space
        if (name.contains("'s ")) name = name.substring(name.indexOf("'s ") + 3);

        return new CapturedEntity(tag, name, color);
    }
}
