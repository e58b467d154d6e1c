// Stand-in for Minecraft's RecipeManager: recipes of data/*/recipe/ by their type.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private Map<ResourceLocation, CustomRecipe> recipes = Map.of();
    public RecipeManager() { super(new Gson(), "recipe"); }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, CustomRecipe> loaded = new HashMap<>();
        objects.forEach((id, json) -> {
            JsonObject object = json.getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(object.get("type").getAsString()));
            if (serializer == null) LOGGER.error("Skipping recipe {}: unknown type {}", id, object.get("type"));
            else loaded.put(id, serializer.fromJson(object));
        });
        recipes = loaded;
    }


    /**
     * Vanilla takes a recipe type and searches only recipes of that type; here every loaded recipe
     * is tried.
     */
    public Optional<CustomRecipe> getRecipeFor(CraftingInput input, Level level) {
        return recipes.values().stream().filter(r -> r.matches(input, level)).findFirst();
    }
}
