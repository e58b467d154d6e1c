/*
 * Adds a render layer that, on each frame the parent renderer draws a living entity, checks the
 * client overlay option and whether the entity is marked summoned. Only when both hold does it
 * redraw the parent's own model with one shared overlay texture, so any mob type it is attached to
 * gets the same spirit look.
 */
package com.mivolia.soulboundsummoner.client;

import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.config.SBClientConfig;
import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Spirit overlay drawn over summoned mobs while the client's summonOverlay option is on. */
public class SummonOverlayLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * One texture serves every mob type, because the geometry comes from whatever parent model the
     * layer is attached to.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "textures/entity/summon_overlay.png");

    public SummonOverlayLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Both checks run on every call, so turning the option off or clearing the summoned mark
        // hides the overlay on the next frame. The render test shows a plain zombie gets nothing
        // from this layer.
        if (!SBClientConfig.SUMMON_OVERLAY.get() || !SummonableApi.isSummoned(entity)) {
            return;
        }
        // The parent's model is drawn a second time, translucent and half transparent, over the mob.
        getParentModel().renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityTranslucent(TEXTURE)), packedLight,
                LivingEntityRenderer.getOverlayCoords(entity, 0.0F), 0x80FFFFFF);
    }
}
