/*
 * Renders the Summoner on the evoker's baked illager geometry with one fixed texture, and adds an
 * aura layer that the render test sees drawn after the body once the invulnerable timer is set.
 */
package com.mivolia.soulboundsummoner.client;

import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.resources.ResourceLocation;

/** Draws the Summoner on the evoker's illager model with its own texture, and its aura while invulnerable. */
public class SummonerRenderer extends IllagerRenderer<SummonerEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "textures/entity/summoner/summoner.png");

    public SummonerRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius passed to the illager renderer.
        super(context, new IllagerModel<>(context.bakeLayer(ModelLayers.EVOKER)), 0.5F);
        // The layer is added after the body, so the render test records the aura texture second.
        this.addLayer(new SummonerAuraLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(SummonerEntity entity) {
        // The texture does not change with state; the invulnerable look comes only from the aura
        // layer.
        return TEXTURE;
    }
}
