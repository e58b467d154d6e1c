// Stand-in for Minecraft's ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation EVOKER = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("evoker"), "main");
}
