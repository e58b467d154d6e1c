// Stand-in for Minecraft's SimpleJsonResourceReloadListener: its directory's JSON by id.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler);

    public void reload(ResourceManager resourceManager) {
        // Listing and apply run together on this thread, unlike Minecraft, which prepares
        // off-thread before apply.
        apply(resourceManager.listJson(directory, gson), resourceManager, new ProfilerFiller() { });
    }
}
