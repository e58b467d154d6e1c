/*
 * Describes one mob as data and builds a live, configured instance from it. CODEC decodes a map
 * whose only required key is "entity", with optional attribute overrides, equipment by slot name,
 * effects and a player_created flag. create() resolves each id against the built-in registries,
 * then applies attributes, full health, equipment, effects, the golem flag and persistence in that
 * order. An unknown entity type, or one that is not a Mob, yields null; unknown items, effects and
 * attributes are skipped one entry at a time, so a partly wrong spec still spawns.
 */
package com.mivolia.soulboundsummoner.summon;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Serializable description of a single mob within a {@link SummonGroup}: the entity type plus attribute
 * overrides, starting equipment, and initial effects. Creates fully configured mob instances on demand.
 */
public record MobSpec(
        ResourceLocation entity,
        Map<ResourceLocation, Double> attributes,
        Map<EquipmentSlot, ResourceLocation> equipment,
        List<EffectSpec> effects,
        boolean playerCreated
) {
    /**
     * Shared logger for the warnings create() emits when an id does not resolve.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Slot keys are read and written as the lowercase names handled by slotFromName and slotName;
     * any other key becomes a DataResult error instead of a slot.
     */
    private static final Codec<EquipmentSlot> SLOT_CODEC = Codec.STRING.comapFlatMap(MobSpec::slotFromName, MobSpec::slotName);

    /**
     * Missing optional keys fall back to an empty map, an empty list or false, so {"entity":
     * "minecraft:zombie"} alone decodes to a plain zombie spec.
     */
    public static final Codec<MobSpec> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("entity").forGetter(MobSpec::entity),
            Codec.unboundedMap(ResourceLocation.CODEC, Codec.DOUBLE).optionalFieldOf("attributes", Map.of()).forGetter(MobSpec::attributes),
            Codec.unboundedMap(SLOT_CODEC, ResourceLocation.CODEC).optionalFieldOf("equipment", Map.of()).forGetter(MobSpec::equipment),
            EffectSpec.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(MobSpec::effects),
            Codec.BOOL.optionalFieldOf("player_created", false).forGetter(MobSpec::playerCreated)
    ).apply(instance, MobSpec::new));

    /**
     * Creates a fresh, fully configured instance of this mob in {@code level}: applies attributes, equipment
     * (with zero drop chance), initial effects and a player-created flag for golems, and makes it persistent.
     *
     * @param level level to create the mob in
     * @return the configured mob, or null if the entity type is unknown or not a {@link Mob}
     */
    public Mob create(ServerLevel level) {
        // An unregistered entity id is logged and yields null, which SummonGroup.createMobs drops
        // from its result list.
        var typeHolder = BuiltInRegistries.ENTITY_TYPE.getHolder(entity);
        if (typeHolder.isEmpty()) {
            LOGGER.warn("Summon group: unknown entity type {}", entity);
            return null;
        }

        // A null result from create() also fails the pattern check below, so it is reported as
        // "not a mob".
        Entity created = typeHolder.get().value().create(level);
        if (!(created instanceof Mob mob)) {
            LOGGER.warn("Summon group: entity type {} is not a mob", entity);
            return null;
        }

        // Each override replaces the attribute's base value; unknown attribute ids, and attributes
        // this mob type does not have, are skipped without a warning.
        for (Map.Entry<ResourceLocation, Double> entry : attributes.entrySet()) {
            var attributeHolder = BuiltInRegistries.ATTRIBUTE.getHolder(entry.getKey());
            if (attributeHolder.isEmpty()) {
                continue;
            }

            AttributeInstance instance = mob.getAttribute(attributeHolder.get());
            if (instance != null) {
                instance.setBaseValue(entry.getValue());
            }
        }

        // Runs after the overrides so a changed max health takes effect at once: a spec raising
        // max health from 20 to 40 makes the mob start at 40 health instead of 20.
        mob.setHealth(mob.getMaxHealth());

        for (Map.Entry<EquipmentSlot, ResourceLocation> entry : equipment.entrySet()) {
            var itemHolder = BuiltInRegistries.ITEM.getHolder(entry.getValue());
            if (itemHolder.isEmpty()) {
                LOGGER.warn("Summon group: unknown item {}", entry.getValue());
                continue;
            }

            // Each slot gets a one-item stack of the resolved item, replacing whatever the mob
            // would otherwise hold there.
            mob.setItemSlot(entry.getKey(), new ItemStack(itemHolder.get().value()));
            // Zero drop chance keeps the mob from dropping the gear it was given.
            mob.setDropChance(entry.getKey(), 0.0F);
        }

        for (EffectSpec effect : effects) {
            var effectHolder = BuiltInRegistries.MOB_EFFECT.getHolder(effect.id());
            if (effectHolder.isEmpty()) {
                LOGGER.warn("Summon group: unknown effect {}", effect.id());
                continue;
            }
            // Duration is in ticks and the amplifier is one below the effect level; both default
            // to 0 when the spec omits them.
            mob.addEffect(new MobEffectInstance(effectHolder.get(), effect.duration(), effect.amplifier()));
        }

        // The flag only affects iron golems; for any other mob type it is ignored.
        if (playerCreated && mob instanceof IronGolem golem) {
            golem.setPlayerCreated(true);
        }

        // Marks the mob as persistent so it is not removed by the normal distance-based despawn.
        mob.setPersistenceRequired();
        return mob;
    }

    /**
     * Inverse of slotName: both map the same seven names, so a spec encoded with CODEC decodes
     * back to the same slots.
     */
    private static DataResult<EquipmentSlot> slotFromName(String name) {
        return switch (name) {
            case "mainhand" -> DataResult.success(EquipmentSlot.MAINHAND);
            case "offhand" -> DataResult.success(EquipmentSlot.OFFHAND);
            case "head" -> DataResult.success(EquipmentSlot.HEAD);
            case "chest" -> DataResult.success(EquipmentSlot.CHEST);
            case "legs" -> DataResult.success(EquipmentSlot.LEGS);
            case "feet" -> DataResult.success(EquipmentSlot.FEET);
            case "body" -> DataResult.success(EquipmentSlot.BODY);
            default -> DataResult.error(() -> "Unknown equipment slot: " + name);
        };
    }

    /**
     * Must stay in step with slotFromName, or an encoded spec would no longer decode.
     */
    private static String slotName(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> "mainhand";
            case OFFHAND -> "offhand";
            case HEAD -> "head";
            case CHEST -> "chest";
            case LEGS -> "legs";
            case FEET -> "feet";
            case BODY -> "body";
        };
    }

    /**
     * A single status effect applied to a spawned mob.
     *
     * @param id        effect registry id
     * @param amplifier effect amplifier (level - 1)
     * @param duration  duration in ticks
     */
    public record EffectSpec(ResourceLocation id, int amplifier, int duration) {
        /**
         * Only "id" is required; amplifier and duration each default to 0.
         */
        public static final Codec<EffectSpec> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("id").forGetter(EffectSpec::id),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(EffectSpec::amplifier),
                Codec.INT.optionalFieldOf("duration", 0).forGetter(EffectSpec::duration)
        ).apply(instance, EffectSpec::new));
    }
}
