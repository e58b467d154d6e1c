// Stand-in for Minecraft's ModelPart: a baked model part; the stand-in has no geometry.
package net.minecraft.client.model.geom;

public class ModelPart {
}
