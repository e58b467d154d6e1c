// Stand-in for Minecraft's EnergySwirlLayer: a scrolling texture while powered.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PowerableMob;

public abstract class EnergySwirlLayer<T extends Entity & PowerableMob, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public EnergySwirlLayer(RenderLayerParent<T, M> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isPowered()) {
            float f = entity.tickCount + partialTick;
            RenderType type = RenderType.energySwirl(getTextureLocation(), xOffset(f) % 1.0F, f * 0.01F % 1.0F);
            // The swirl model is drawn without copying the parent's pose or animating it;
            // Minecraft does both first.
            model().renderToBuffer(poseStack, buffer.getBuffer(type), packedLight, 0, 0xFF808080);
        }
    }

    protected abstract float xOffset(float tickCount);
    protected abstract ResourceLocation getTextureLocation();
    protected abstract EntityModel<T> model();
}
