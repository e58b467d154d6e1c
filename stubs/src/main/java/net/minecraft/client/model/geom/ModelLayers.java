// Stand-in for Minecraft's ModelLayers: the vanilla model layer the Summoner's model is baked from.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation EVOKER = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("evoker"), "main");
    private ModelLayers() { }
}
