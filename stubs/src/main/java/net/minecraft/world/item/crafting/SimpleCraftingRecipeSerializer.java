// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: a recipe from its category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

public record SimpleCraftingRecipeSerializer<T extends CustomRecipe>(Factory<T> factory) implements RecipeSerializer<T> {
    @Override
    public T fromJson(JsonObject json) {
        // Any category but misc throws from valueOf, since this stub's enum holds only MISC;
        // Minecraft decodes the category with a codec.
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        return factory.create(CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }

    @FunctionalInterface
    public interface Factory<T extends CustomRecipe> {
        T create(CraftingBookCategory category);
    }
}
