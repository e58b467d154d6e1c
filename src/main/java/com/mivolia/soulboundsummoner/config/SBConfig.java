/*
 * Defines the common config's capture blacklist and checks a mob against it by its registry id.
 */
package com.mivolia.soulboundsummoner.config;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config: the list of entity types the Summoner Orb can not capture.
 */
public final class SBConfig {

	public static final ModConfigSpec SPEC;
	public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;

	static {
		ModConfigSpec.Builder b = new ModConfigSpec.Builder();
		MOB_BLACKLIST = b
				.comment("Entity type ids the Summoner Orb can not capture, e.g. minecraft:creeper")
				.defineListAllowEmpty("mobBlacklist", List.of(), () -> "", o -> o instanceof String);
		SPEC = b.build();
	}

	private SBConfig() {
	}

	public static boolean isBlacklisted(Mob mob) {
		// This is an exact, case-sensitive string match on the full id, such as
		// "minecraft:creeper", with no tag or wildcard support.
		ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
		// An empty blacklist falls through to false for every mob.
		for (String id : MOB_BLACKLIST.get()) {
			if (type.toString().equals(id)) {
				return true;
			}
		}
		return false;
	}
}
