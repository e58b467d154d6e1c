/*
 * Declares the mod's deferred registers and the holders created from them: the summonable
 * attachment, the captured-mob data component, the Summoner entity type, the two orbs and the
 * spawn egg, and the orb-reset recipe serializer. A holder can be resolved with get() only after
 * its register has been attached to the mod bus and the registry event has run, so register must
 * be called during mod construction. The same method adds listeners that give the Summoner its
 * attributes and spawn rules and place the items in creative tabs.
 */
package com.mivolia.soulboundsummoner.core;

import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.crafting.OrbResetRecipe;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;
import com.mivolia.soulboundsummoner.item.CapturedEntity;
import com.mivolia.soulboundsummoner.item.SummonerOrbItem;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registration containers for attachments, data components, entities, items and recipe serializers.
 */
public final class SBRegistries {
	/**
	 * The class is only a static holder and is never instantiated.
	 */
	private SBRegistries() {
	}

	// =========================================================================
	// ATTACHMENTS
	// =========================================================================

	public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
			DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, SoulboundSummoner.MODID);

	/**
	 * SummonableData::new supplies the default when the attachment is first read from a holder.
	 * The codec makes the attachment save and load with that holder.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<SummonableData>> SUMMONABLE =
			ATTACHMENTS.register("summonable", () -> AttachmentType.builder(SummonableData::new)
					.serialize(SummonableData.CODEC).build());

	// =========================================================================
	// DATA COMPONENTS
	// =========================================================================

	public static final DeferredRegister.DataComponents DATA_COMPONENTS =
			DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, SoulboundSummoner.MODID);

	/** Captured mob data stored on an orb; saved and synced to clients. */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<CapturedEntity>> CAPTURED_ENTITY =
			DATA_COMPONENTS.registerComponentType("captured_entity", builder -> builder
					.persistent(CapturedEntity.CODEC)
					.networkSynchronized(CapturedEntity.STREAM_CODEC));
	// =========================================================================
	// ENTITY TYPES
	// =========================================================================

	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(Registries.ENTITY_TYPE, SoulboundSummoner.MODID);

	/**
	 * The cast turns the builder's inferred type into EntityType<SummonerEntity>, with the warning
	 * suppressed. The Summoner gets a 0.6 by 1.95 block hitbox and is tracked by clients within 8
	 * chunks.
	 */
	@SuppressWarnings("unchecked")
	public static final DeferredHolder<EntityType<?>, EntityType<SummonerEntity>> SUMMONER =
			ENTITY_TYPES.register("summoner",
					() -> (EntityType<SummonerEntity>) EntityType.Builder
							.of(SummonerEntity::new, MobCategory.MONSTER)
							.sized(0.6F, 1.95F)
							.clientTrackingRange(8)
							.build("summoner"));

	// =========================================================================
	// ITEMS
	// =========================================================================

	public static final DeferredRegister.Items ITEMS =
			DeferredRegister.createItems(SoulboundSummoner.MODID);

	/** The basic Summoner Orb. */
	public static final DeferredItem<SummonerOrbItem> SUMMONER_ORB =
			ITEMS.registerItem("summoner_orb",
					p -> new SummonerOrbItem(0, p),
					new Item.Properties().stacksTo(1).durability(64));

	/** The enhanced Summoner Orb. */
	public static final DeferredItem<SummonerOrbItem> ENHANCED_SUMMONER_ORB =
			ITEMS.registerItem("enhanced_summoner_orb",
					p -> new SummonerOrbItem(1, p),
					new Item.Properties().stacksTo(1).durability(64));

	/**
	 * The egg is given the deferred SUMMONER holder rather than the resolved type, so it can be
	 * built before the entity type exists. The two ints are its base and spot colors.
	 */
	public static final DeferredItem<DeferredSpawnEggItem> SUMMONER_SPAWN_EGG =
			ITEMS.registerItem("summoner_spawn_egg",
					properties -> new DeferredSpawnEggItem(SUMMONER, 0x455070, 0x959B9B, properties),
					new Item.Properties());

	// =========================================================================
	// RECIPE SERIALIZERS
	// =========================================================================

	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
			DeferredRegister.create(Registries.RECIPE_SERIALIZER, SoulboundSummoner.MODID);

	/**
	 * SimpleCraftingRecipeSerializer builds OrbResetRecipe from only a crafting book category, so
	 * the recipe JSON needs no extra fields.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<OrbResetRecipe>> ORB_RESET =
			RECIPE_SERIALIZERS.register("orb_reset",
					() -> new SimpleCraftingRecipeSerializer<>(OrbResetRecipe::new));

	// =========================================================================
	// EVENT REGISTRATION
	// =========================================================================

	public static void register(IEventBus modEventBus) {
		// Each register must be attached to the mod bus here, or its entries are never registered
		// and any later get() on their holders fails.
		ATTACHMENTS.register(modEventBus);
		DATA_COMPONENTS.register(modEventBus);
		ENTITY_TYPES.register(modEventBus);
		ITEMS.register(modEventBus);
		RECIPE_SERIALIZERS.register(modEventBus);

		// These three are only listeners, so their handlers run later, when the mod bus fires the
		// matching events.
		modEventBus.addListener(SBRegistries::addCreativeTabItems);

		modEventBus.addListener(SBRegistries::onEntityAttributes);

		modEventBus.addListener(SBRegistries::onSpawnPlacements);
	}

	private static void onEntityAttributes(final EntityAttributeCreationEvent event) {
		// Mob types need an attribute supplier, and without this entry a Summoner cannot be
		// spawned.
		event.put(SUMMONER.get(), SummonerEntity.createAttributes().build());
	}

	private static void onSpawnPlacements(final RegisterSpawnPlacementsEvent event) {
		// REPLACE overwrites any placement already registered for this type. Natural spawns must
		// be on solid ground, measured from a heightmap that ignores leaves, and must pass the
		// standard monster checks.
		event.register(SUMMONER.get(), SpawnPlacementTypes.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
				RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	private static void addCreativeTabItems(final BuildCreativeModeTabContentsEvent event) {
		// Comparing tab keys with == works because ResourceKey instances are interned.
		if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			event.accept(SUMMONER_ORB);
			event.accept(ENHANCED_SUMMONER_ORB);
		}
		// The spawn egg goes only in the spawn-egg tab, apart from the two orbs.
		if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			event.accept(SUMMONER_SPAWN_EGG);
		}
	}
}
