package com.mivolia.soulboundsummoner.summon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Per-entity summon state, stored as an entity data attachment.
 *
 * <p>The {@code Codec} lets the data be saved and loaded.</p>
 */
public class SummonableData {

    /**
     * A null owner is written as "" and read back as null. TimeLimit defaults to 1000, the same
     * value the field starts with.
     */
    public static final Codec<SummonableData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.optionalFieldOf("SummonerUUID", "")
                    .forGetter(d -> d.summonerId == null ? "" : d.summonerId.toString()),
            Codec.BOOL.optionalFieldOf("Summoned", false).forGetter(d -> d.summoned),
            Codec.BOOL.optionalFieldOf("Following", false).forGetter(d -> d.following),
            Codec.INT.optionalFieldOf("TimeLimit", 1000).forGetter(d -> d.timeLimit)
    ).apply(inst, SummonableData::fromCodec));

    // Used to find a summoner entity that is loaded but not a player.
    private static final AABB WORLD_BOX = new AABB(-30_000_000, -2048, -30_000_000, 30_000_000, 2048, 30_000_000);

    @Nullable
    protected UUID summonerId;
    protected boolean summoned;
    protected boolean following;
    protected int timeLimit = 1000;

    /**
     * Default: not summoned.
     */
    public SummonableData() {
        this.summonerId = null;
        this.summoned = false;
        this.following = false;
    }

    /**
     * Makes a summoned, following entry. timeLimit keeps its initial 1000.
     */
    public SummonableData(UUID summonerId) {
        this.summonerId = summonerId;
        this.summoned = true;
        this.following = true;
    }

    private static SummonableData fromCodec(String summonerUuid, boolean summoned, boolean following, int timeLimit) {
        SummonableData d = new SummonableData();
        if (!summonerUuid.isEmpty()) {
            try {
                d.summonerId = UUID.fromString(summonerUuid);
            } catch (IllegalArgumentException e) {
                // A bad UUID means we cannot know who owns this — mark it no longer summoned.
                d.summonerId = null;
                // This changes the parameter, not the field; it is copied into d below.
                summoned = false;
            }
        }
        d.summoned = summoned;
        d.following = following;
        d.timeLimit = timeLimit;
        return d;
    }

    /**
     * Resolves the owner from the stored UUID, or {@code null} when it cannot be found
     * (offline or unloaded player, or a non-player owner that is not loaded).
     */
    @Nullable
    public LivingEntity getSummoner(LivingEntity self) {
        try {
            UUID id = this.summonerId;
            if (id == null) {
                return null;
            }
            Level level = self.level();
            // On the server the owner is looked up in the player list, so players in other
            // dimensions are found too. On the client only players in this level can be found.
            if (level.getServer() != null) {
                ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
                if (player != null) {
                    return player;
                }
            } else {
                Player player = level.getPlayerByUUID(id);
                if (player != null) {
                    return player;
                }
            }
            // If no player matches, a loaded living entity with this UUID can still be the owner.
            return getLoadedEntityByUUID(id, level);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return whether {@code entity} is the owner of this summon.
     */
    public boolean isOwner(LivingEntity self, LivingEntity entity) {
        // The check compares identity. If the owner cannot be resolved, getSummoner returns null,
        // and a null argument then counts as the owner.
        return entity == this.getSummoner(self);
    }

    /**
     * Non-player fallback: linear scan over loaded entities for a UUID match.
     */
    @Nullable
    private static LivingEntity getLoadedEntityByUUID(UUID uuid, Level level) {
        // This is a linear scan over every entity in the box, so its cost grows with the number of
        // loaded entities.
        for (Entity e : level.getEntitiesOfClass(Entity.class, WORLD_BOX)) {
            if (uuid.equals(e.getUUID()) && e instanceof LivingEntity le) {
                return le;
            }
        }
        return null;
    }

    // ---- accessors ----

    public UUID getSummonerId() {
        return summonerId;
    }

    public void setSummonerId(UUID summonerId) {
        this.summonerId = summonerId;
    }

    public boolean isSummoned() {
        return summoned;
    }

    public void setSummoned(boolean summoned) {
        this.summoned = summoned;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }
}
