// Stand-in for Minecraft's IllagerRenderer: a living renderer with an illager model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.world.entity.Mob;

public abstract class IllagerRenderer<T extends Mob> extends LivingEntityRenderer<T, IllagerModel<T>> {
    protected IllagerRenderer(EntityRendererProvider.Context context, IllagerModel<T> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
