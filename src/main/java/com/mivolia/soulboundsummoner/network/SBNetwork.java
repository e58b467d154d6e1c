package com.mivolia.soulboundsummoner.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Central registration point for the mod's network payloads; registers with protocol version 1.
 */
public final class SBNetwork {
    private SBNetwork() {
    }

    /**
     * Registers all custom payloads on the {@link RegisterPayloadHandlersEvent}.
     *
     * @param event the NeoForge payload-handler registration event
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string; change it whenever a payload's wire
        // layout changes.
        PayloadRegistrar registrar = event.registrar("1");

        // Only the server-to-client direction carries summon data.
        registrar.playToClient(SummonablePayload.TYPE, SummonablePayload.STREAM_CODEC, SummonablePayload::handle);
    }
}
