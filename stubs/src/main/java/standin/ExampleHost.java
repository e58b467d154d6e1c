// Stand-in host, the example start: loads the mod as NeoForge would, keeps the client's renderers and item colours, and starts a server on a flat overworld.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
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

import org.slf4j.Logger;

public final class ExampleHost {
    public static final Map<Item, ItemColor> ITEM_COLORS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    private static final Logger LOGGER = LogUtils.getLogger();
    private static ModContainer container;
    private ExampleHost() { }

    /** Loads the mod on the first call (later calls re-read its configs), then starts and returns a new server. */
    public static synchronized MinecraftServer start() {
        if (container == null) {
            load();
        } else {
            container.reloadConfigs();
        }
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    private static void load() {
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(SoulboundSummoner.MODID);
        new SoulboundSummoner(modBus, container);
        // The vanilla entries exist before any mod registers its own.
        List.of(EntityType.PLAYER, Items.AIR, NeoForgeRegistries.ATTACHMENT_TYPES);
        BuiltInRegistries.REGISTRY.forEach((key, registry) -> modBus.post(new RegisterEvent(key, registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            TAB_CONTENTS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS));
            Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                providers.put(type, (EntityRendererProvider<LivingEntity>) VanillaRenderer::new);
            }
            modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
            EntityRendererProvider.Context context = new EntityRendererProvider.Context();
            providers.forEach((type, provider) -> RENDERERS.put(type, provider.create(context)));
            modBus.post(new EntityRenderersEvent.AddLayers(RENDERERS));
            checkItemModels();
        }
    }

    /** Bakes the mod's item models as far as the stand-in can: each model and the textures it names must exist. */
    private static void checkItemModels() {
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("minecraft")) continue;
            JsonElement model = read("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json");
            if (model == null || !model.getAsJsonObject().has("textures")) {
                if (model == null) LOGGER.warn("Missing item model {}", id);
                continue;
            }
            for (Map.Entry<String, JsonElement> texture : model.getAsJsonObject().getAsJsonObject("textures").entrySet()) {
                ResourceLocation location = ResourceLocation.parse(texture.getValue().getAsString());
                String path = "assets/" + location.getNamespace() + "/textures/" + location.getPath() + ".png";
                if (ExampleHost.class.getClassLoader().getResource(path) == null) LOGGER.warn("Missing texture {} of item model {}", location, id);
            }
        }
    }

    private static JsonElement read(String path) {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    public static void main(String[] args) {
        MinecraftServer server = start();
        System.out.println("Items: " + modded(BuiltInRegistries.ITEM.keySet()));
        System.out.println("Entity types: " + modded(BuiltInRegistries.ENTITY_TYPE.keySet()));
        System.out.println("Recipe serializers: " + modded(BuiltInRegistries.RECIPE_SERIALIZER.keySet()));
        System.out.println("Attachment types: " + modded(NeoForgeRegistries.ATTACHMENT_TYPES.keySet()));
        System.out.println("Data components: " + modded(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()));
        TAB_CONTENTS.forEach((tab, stacks) -> {
            if (!stacks.isEmpty()) {
                System.out.println("Creative tab " + tab.location() + ": "
                        + stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList());
            }
        });
        System.out.println("Recipes: " + server.getRecipeManager().byKey(ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "orb_reset")));
    }

    private static List<ResourceLocation> modded(java.util.Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> !id.getNamespace().equals("minecraft")).toList();
    }

    /** The stand-in's renderer of a vanilla living entity: no body of its own, only the layers that mods add. */
    private static final class VanillaRenderer extends LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> {
        private VanillaRenderer(EntityRendererProvider.Context context) { super(context, new EntityModel<>(), 0.5F); }

        @Override
        public ResourceLocation getTextureLocation(LivingEntity entity) { return null; }
    }
}
