package com.mivolia.soulboundsummoner.network;

import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-to-client sync packet mirroring one summoned entity's ownership/follow/timer state onto the client-side
 * {@link com.mivolia.soulboundsummoner.summon.SummonableData} attached to the corresponding entity.
 */
public class SummonablePayload implements CustomPacketPayload {
    /**
     * Channel id; client and server must agree on this namespace and path for the packet to be
     * routed to this type.
     */
    public static final Type<SummonablePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "summonable"));

    public static final StreamCodec<FriendlyByteBuf, SummonablePayload> STREAM_CODEC =
            StreamCodec.of((buf, message) -> message.write(buf), SummonablePayload::new);

    private final int entityId;
    private final UUID summonerId;
    private final boolean following;
    private final int timeLimit;

    /**
     * Decodes the payload from a buffer.
     *
     * @param buf input buffer
     */
    public SummonablePayload(FriendlyByteBuf buf) {
        // Reads must follow the exact order and encodings used in write(): varint id, UUID,
        // boolean, varint time limit.
        this.entityId = buf.readVarInt();
        this.summonerId = buf.readUUID();
        this.following = buf.readBoolean();
        this.timeLimit = buf.readVarInt();
    }

    /**
     * Creates a payload carrying a synced snapshot of a summoned entity's state.
     *
     * @param entityId    id of the summoned entity
     * @param summonerId  UUID of the owning summoner
     * @param following   whether the entity is following its owner
     * @param timeLimit   remaining lifetime in ticks (-1 for permanent)
     */
    public SummonablePayload(int entityId, UUID summonerId, boolean following, int timeLimit) {
        this.entityId = entityId;
        this.summonerId = summonerId;
        this.following = following;
        this.timeLimit = timeLimit;
    }

    /**
     * This order is the wire format and must stay in step with the decoding constructor. A
     * permanent time limit of -1 costs five bytes as a varint, since negatives use the full width.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeUUID(this.summonerId);
        buf.writeBoolean(this.following);
        buf.writeVarInt(this.timeLimit);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Client-side handler: applies the synced state to the summoned entity if it is tracked on the client.
     *
     * @param message received payload
     * @param context network context
     */
    public static void handle(SummonablePayload message, IPayloadContext context) {
        // Entity state is touched only on the main client thread, not the network thread that
        // delivers the packet.
        context.enqueueWork(() -> {
            // Without a client player there is no level to look the entity up in, so the update is
            // dropped.
            if (context.player() == null) {
                return;
            }
            // Lookup is by network entity id; if the entity is not loaded on the client or is not
            // a Mob, the update is lost.
            Entity entity = context.player().level().getEntity(message.entityId);

            if (entity instanceof Mob mob) {
                SummonableData data = SummonableApi.get(mob);
                data.setSummonerId(message.summonerId);
                // This handler only ever sets the summoned flag, never clears it.
                data.setSummoned(true);
                data.setFollowing(message.following);
                data.setTimeLimit(message.timeLimit);
            }
        });
    }
}
