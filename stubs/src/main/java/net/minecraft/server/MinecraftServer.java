// Stand-in for Minecraft's MinecraftServer: a flat overworld, data reload, recipes, loot.
package net.minecraft.server;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();

    // Host side: reloads the data, as on every start or /reload, then posts ServerStartedEvent.
    public void start() {
        ResourceManager resources = new ResourceManager();
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        recipeManager.reload(resources);
        for (SimpleJsonResourceReloadListener listener : event.getListeners()) listener.reload(resources);
        resources.listJson("loot_table", new Gson()).forEach((id, json) -> lootTables.put(id, LootTable.fromJson(json)));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * Ticks only the overworld and takes no time-budget argument, unlike Minecraft's tickServer,
     * which ticks every level and more.
     */
    public void tickServer() { overworld.tick(); }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
}
