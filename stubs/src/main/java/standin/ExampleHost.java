// Stand-in host and example start: loads the mod as NeoForge would and starts servers.
package standin;

import com.mivolia.soulboundsummoner.SoulboundSummoner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    public static final Map<Item, ItemColor> ITEM_COLORS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    private static ModContainer container;

    // Loads the mod once (later calls re-read its configs), then starts and returns a new server.
    public static synchronized MinecraftServer start() {
        if (container == null) load();
        else container.reloadConfigs();
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    private static void load() {
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(SoulboundSummoner.MODID);
        new SoulboundSummoner(modBus, container);
        // The vanilla entries and registries exist before the registry events.
        List.of(EntityType.PLAYER, Items.AIR, NeoForgeRegistries.ATTACHMENT_TYPES);
        BuiltInRegistries.REGISTRY.forEach((key, registry) -> modBus.post(new RegisterEvent(key, registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            // Contents are built once here; NeoForge posts this event again whenever the game
            // rebuilds tab contents.
            TAB_CONTENTS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        modBus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        // A vanilla entity's stand-in renderer draws no body of its own, only the layers that mods add.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            providers.put(type, (EntityRendererProvider<LivingEntity>) context -> new LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>(context, new EntityModel<>(), 0.5F) {
                public ResourceLocation getTextureLocation(LivingEntity entity) { return null; }
            });
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        providers.forEach((type, provider) -> RENDERERS.put(type, provider.create(new EntityRendererProvider.Context())));
        modBus.post(new EntityRenderersEvent.AddLayers(RENDERERS));
    }

    public static void main(String[] args) {
        start();
        System.out.println("Items: " + modded(BuiltInRegistries.ITEM));
        System.out.println("Entity types: " + modded(BuiltInRegistries.ENTITY_TYPE));
        System.out.println("Recipe serializers: " + modded(BuiltInRegistries.RECIPE_SERIALIZER));
        TAB_CONTENTS.forEach((tab, stacks) -> System.out.println("Creative tab " + tab.location() + ": "
                + stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList()));
    }

    private static List<ResourceLocation> modded(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SoulboundSummoner.MODID)).toList();
    }
}
