/*
 * Sets the mod up when the loader constructs it, and the constructor is the only code here. The
 * common config and the deferred registries go first. Then come the network listener on the mod
 * bus and the summon and group-manager hooks, which register themselves without being handed a
 * bus. A dist check keeps the client config and the client listeners off a dedicated server.
 */
package com.mivolia.soulboundsummoner;

import com.mojang.logging.LogUtils;
import com.mivolia.soulboundsummoner.client.SBClientSetup;
import com.mivolia.soulboundsummoner.config.SBClientConfig;
import com.mivolia.soulboundsummoner.config.SBConfig;
import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.network.SBNetwork;
import com.mivolia.soulboundsummoner.summon.SummonEvents;
import com.mivolia.soulboundsummoner.summon.SummonGroupManager;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Mod entry point: registers configs, registries, networking, game events and,
 * on the client, the renderers, render layers and item colors.
 */
@Mod(SoulboundSummoner.MODID)
public class SoulboundSummoner {

	/**
	 * Used as the namespace for every registry entry, texture path and config owned by this mod.
	 */
	public static final String MODID = "soulbound_summoner";
	public static final Logger LOGGER = LogUtils.getLogger();

	public SoulboundSummoner(IEventBus modEventBus, ModContainer modContainer) {
		LOGGER.info("Soulbound Summoner loading");

		modContainer.registerConfig(ModConfig.Type.COMMON, SBConfig.SPEC);

		SBRegistries.register(modEventBus);
		// Only a method reference is added here, so the network payloads are registered later,
		// when the bus fires the event that the register method takes as its parameter.
		modEventBus.addListener(SBNetwork::register);

		// Unlike the calls around it, these take no bus argument, so each picks its own bus
		// internally.
		SummonEvents.register();

		SummonGroupManager.register();

		// --- Client-only ---------------------------------------------------
		if (FMLEnvironment.dist == Dist.CLIENT) {
			// The client config, which holds the overlay toggle, is registered only inside this
			// branch, so a dedicated server never creates it.
			modContainer.registerConfig(ModConfig.Type.CLIENT, SBClientConfig.SPEC);
			modEventBus.addListener(SBClientSetup::registerItemColors);
			modEventBus.addListener(SBClientSetup::registerRenderers);
			modEventBus.addListener(SBClientSetup::addLayers);
		}
	}
}
