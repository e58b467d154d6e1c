// Stand-in for NeoForge's PacketDistributor: a payload goes through its stream codec to its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(PayloadRegistrar.PAYLOADS.get(payload.type().id()), payload, player);
    }

    // Every player in the entity's level tracks it once it has been added there.
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        if (entity.level() instanceof ServerLevel level && level.getEntity(entity.getId()) == entity) {
            for (ServerPlayer player : List.copyOf(level.players())) { if (player != entity) sendToPlayer(player, payload); }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, ServerPlayer player) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Encoded and decoded in place, not sent to a client as in NeoForge.
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        player.received.add(received);
        registration.handler().accept(received, new IPayloadContext() {
            public Player player() { return player; }

            // Runs the task at once; NeoForge queues it on the receiving side's main thread.
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
