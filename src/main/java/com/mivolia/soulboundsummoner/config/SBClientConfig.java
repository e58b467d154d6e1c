/*
 * Builds the client config spec with one boolean, summonOverlay, which defaults to true. SPEC is
 * built after the define call so that the value belongs to it.
 */
package com.mivolia.soulboundsummoner.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side toggles, registered only on the client.
 */
public final class SBClientConfig {

	public static final ModConfigSpec SPEC;
	public static final ModConfigSpec.BooleanValue SUMMON_OVERLAY;

	static {
		ModConfigSpec.Builder b = new ModConfigSpec.Builder();
		SUMMON_OVERLAY = b
				.comment("Show the spirit overlay on summoned mobs")
				.define("summonOverlay", true);
		SPEC = b.build();
	}

	private SBClientConfig() {
	}
}
