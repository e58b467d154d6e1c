/*
 * Holds the client-side hooks that the entry point attaches to the mod bus. Together they give the
 * Summoner its renderer and add a summon overlay layer to every living-entity renderer. They also
 * tint both orb items with the color stored in their captured-mob component.
 */
package com.mivolia.soulboundsummoner.client;

import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.item.CapturedEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

public final class SBClientSetup {

    private SBClientSetup() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The raw cast lets the SummonerRenderer constructor reference fit the event's generic
        // signature, and the unchecked warning is suppressed above.
        event.registerEntityRenderer((EntityType) SBRegistries.SUMMONER.get(), SummonerRenderer::new);
    }

    public static void addLayers(final EntityRenderersEvent.AddLayers event) {
        // The loop walks every entity type that has a renderer, vanilla or modded, so the overlay
        // layer ends up on each living one.
        for (EntityType<?> entityType : event.getEntityTypes()) {
            addOverlayLayer(event.getRenderer(entityType));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addOverlayLayer(final EntityRenderer<?> renderer) {
        // Non-living renderers cannot hold layers of this kind and are skipped.
        if (renderer instanceof LivingEntityRenderer livingRenderer) {
            livingRenderer.addLayer(new SummonOverlayLayer<>((RenderLayerParent) livingRenderer));
        }
    }

    public static void registerItemColors(final RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // Only tint layer 0 is colored, and -1 leaves any other layer untinted.
            if (tintIndex != 0) {
                return -1;
            }
            CapturedEntity captured = stack.get(SBRegistries.CAPTURED_ENTITY.get());
            // An orb with no captured data falls back to white.
            int color = captured != null ? captured.color() : 0xFFFFFF;
            // The alpha byte is forced to full: a captured color of 0x3366CC becomes 0xFF3366CC,
            // and an empty orb becomes opaque white 0xFFFFFFFF.
            return 0xFF000000 | color;
        }, SBRegistries.SUMMONER_ORB.get(), SBRegistries.ENHANCED_SUMMONER_ORB.get());
    }
}
