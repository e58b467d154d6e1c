// Stand-in for Minecraft's LootTable: one of each item that the entries of its pools name.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record LootTable(List<Item> items) {
    public static final LootTable EMPTY = new LootTable(List.of());

    public static LootTable fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        for (JsonElement pool : json.getAsJsonObject().getAsJsonArray("pools")) {
            for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString()));
                if (item != null) items.add(item);
            }
        }
        return new LootTable(items);
    }

    /**
     * No randomness, conditions or functions apply; vanilla rolls each pool against loot
     * parameters.
     */
    public List<ItemStack> getRandomItems() { return items.stream().map(ItemStack::new).toList(); }
}
