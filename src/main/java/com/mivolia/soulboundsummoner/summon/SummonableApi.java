package com.mivolia.soulboundsummoner.summon;

import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.network.SummonablePayload;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Helpers for reading and writing the {@link SummonableData} attachment.
 */
public final class SummonableApi {

    private SummonableApi() {
    }

    /**
     * Only {@link Mob}s can be summoned/followed.
     */
    public static boolean isSuitable(Entity entity) {
        // This check runs first in isSummoned, so non-mob entities never have the attachment read.
        return entity instanceof Mob;
    }

    public static SummonableData get(Entity entity) {
        return entity.getData(SBRegistries.SUMMONABLE);
    }

    public static boolean isSummoned(Entity entity) {
        return isSuitable(entity) && get(entity).isSummoned();
    }

    /**
     * Marks {@code mob} as summoned by {@code owner}, configures it to follow, and pushes the
     * state to clients tracking it.
     */
    public static void markSummoned(Mob mob, LivingEntity owner) {
        SummonableData data = get(mob);
        data.setSummonerId(owner.getUUID());
        data.setSummoned(true);
        data.setFollowing(true);

        // Runs after the flags are set so it gets the new following state.
        SummonEvents.refreshEntityAI(mob, data.isFollowing());

        // Packets go out from the server only. On the client the data is just set locally.
        if (!mob.level().isClientSide) {
            // Send to players tracking the entity.
            PacketDistributor.sendToPlayersTrackingEntity(mob,
                    new SummonablePayload(mob.getId(), data.getSummonerId(), data.isFollowing(), data.getTimeLimit()));
        }
    }
}
