/*
 * Makes a summon attack what its summoner attacks. When the summoner is itself a mob with a
 * target, that target is adopted directly. Otherwise the summoner's last-hurt mob is used, gated
 * by its hurt timestamp so that one hit triggers the goal only once.
 */
package com.mivolia.soulboundsummoner.entity.ai;

import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class SummonOwnerHurtTargetGoal extends TargetGoal {
    private final Mob summon;
    private LivingEntity target;
    private int timestamp;

    public SummonOwnerHurtTargetGoal(Mob summon) {
        super(summon, false);
        this.summon = summon;
    }

    public boolean canUse() {
        SummonableData data = SummonableApi.get(this.summon);
        if (!data.isSummoned()) return false;

        LivingEntity summoner = data.getSummoner(this.summon);
        if (summoner == null) return false;
        else if (summoner instanceof Mob owner && owner.getTarget() != null) {
            this.target = owner.getTarget();
            return this.canAttack(this.target, TargetingConditions.DEFAULT);
        }
        else {
            this.target = summoner.getLastHurtMob();
            int timestampNow = summoner.getLastHurtMobTimestamp();
            return timestampNow != this.timestamp && this.canAttack(this.target, TargetingConditions.DEFAULT);
        }
    }

    public void start() {
        this.summon.setTarget(this.target);
        this.targetMob = this.target;
        super.start();
        LivingEntity summoner = SummonableApi.get(this.summon).getSummoner(this.summon);
        // The timestamp is recorded in both branches, including the mob branch where canUse
        // ignores it.
        if (summoner != null) this.timestamp = summoner.getLastHurtMobTimestamp();
    }
}
