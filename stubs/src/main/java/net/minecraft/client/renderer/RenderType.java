// Stand-in for Minecraft's RenderType: a texture missing from the classpath is logged.
package net.minecraft.client.renderer;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return of("entity_translucent", texture); }
    /**
     * Here u and v are ignored; Minecraft's swirl type scrolls its texture by them.
     */
    public static RenderType energySwirl(ResourceLocation texture, float u, float v) { return of("energy_swirl", texture); }

    private static RenderType of(String name, ResourceLocation texture) {
        if (RenderType.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null) {
            LogUtils.getLogger().warn("Missing texture {}", texture);
        }
        return new RenderType(name, texture);
    }
}
