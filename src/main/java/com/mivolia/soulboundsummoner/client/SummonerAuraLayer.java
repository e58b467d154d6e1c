/*
 * Draws a scrolling energy-swirl texture over the Summoner using its own illager model. The
 * inherited layer draws it only while the entity reports itself as powered, and this subclass
 * supplies only the texture, the scroll speed and the model.
 */
package com.mivolia.soulboundsummoner.client;

import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.resources.ResourceLocation;

/** Animated energy swirl drawn over the Summoner. */
public class SummonerAuraLayer extends EnergySwirlLayer<SummonerEntity, IllagerModel<SummonerEntity>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "textures/entity/summoner/invulnerable_effect.png");

    public SummonerAuraLayer(IllagerRenderer<SummonerEntity> renderer) {
        super(renderer);
    }

    @Override
    protected float xOffset(float tickCount) {
        // The texture scrolls 0.01 of its width per tick, so it moves one full width every 100
        // ticks, or 5 seconds at 20 ticks per second.
        return tickCount * 0.01F;
    }

    @Override
    protected ResourceLocation getTextureLocation() {
        return TEXTURE;
    }

    @Override
    protected EntityModel<SummonerEntity> model() {
        // Reusing the parent model keeps the swirl fitted to the Summoner's current pose.
        return getParentModel();
    }
}
