package com.mivolia.soulboundsummoner.summon;

import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;
import com.mivolia.soulboundsummoner.item.CapturedEntity;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import standin.ExampleHost;

/** Each test starts the mod through the example host, on a new server with the player Steve at the origin. */
abstract class HostTest {
    final MinecraftServer server = ExampleHost.start();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = join("Steve");

    ServerPlayer join(String name) {
        ServerPlayer joined = new ServerPlayer(level, name);
        level.addNewPlayer(joined);
        joined.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1000);
        return joined;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x) {
        T entity = type.create(level);
        entity.moveTo(x, 0, 0, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    SummonerEntity summoner(double x) {
        return spawn(SBRegistries.SUMMONER.get(), x);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    List<Mob> summonsOf(Entity owner) {
        return level.getEntitiesOfClass(Mob.class, new AABB(-500, -500, -500, 500, 500, 500),
                m -> SummonableApi.isSummoned(m) && owner.getUUID().equals(SummonableApi.get(m).getSummonerId()));
    }

    /** Rolls the same number every time, and notes the bounds asked for. */
    static RandomSource fixedRandom(int roll, List<Integer> bounds) {
        return bound -> {
            bounds.add(bound);
            return roll;
        };
    }

    /** An orb holding a zombie, or an empty one. */
    ItemStack orb(boolean enhanced, boolean filled) {
        ItemStack orb = new ItemStack(enhanced ? SBRegistries.ENHANCED_SUMMONER_ORB.get() : SBRegistries.SUMMONER_ORB.get());
        if (filled) orb.set(SBRegistries.CAPTURED_ENTITY.get(), CapturedEntity.of(EntityType.ZOMBIE.create(level)));
        return orb;
    }
}
