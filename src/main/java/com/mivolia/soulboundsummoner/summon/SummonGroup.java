package com.mivolia.soulboundsummoner.summon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/**
 * A weighted group of summonable mobs.
 *
 * @param id    id of this group
 * @param weight weighting used when picking a group
 * @param boss  whether this group is a boss encounter
 * @param mobs  the mobs to spawn
 */
public record SummonGroup(ResourceLocation id, int weight, boolean boss, List<MobSpec> mobs) {
    /**
     * Creates fresh instances of every mob in this group.
     *
     * @param level level to create the mobs in
     * @return the successfully created mobs (entries whose spec could not be created are skipped)
     */
    public List<Mob> createMobs(ServerLevel level) {
        // Specs whose create() returns null are dropped, so the list can be shorter than size().
        List<Mob> result = new ArrayList<>();
        for (MobSpec spec : mobs) {
            Mob mob = spec.create(level);
            if (mob != null) {
                result.add(mob);
            }
        }
        return result;
    }

    /**
     * @return how many mobs this group spawns
     */
    public int size() {
        // Counts specs, including any that fail to create, so it can exceed the number of mobs
        // createMobs returns.
        return mobs.size();
    }
}
