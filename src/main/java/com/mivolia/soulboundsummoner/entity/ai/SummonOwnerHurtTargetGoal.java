package com.mivolia.soulboundsummoner.entity.ai;

import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Targets whatever the summoner attacks.
 */
public class SummonOwnerHurtTargetGoal extends TargetGoal {
    private final Mob summon;
    private LivingEntity attacker;
    private int timestamp;

    public SummonOwnerHurtTargetGoal(Mob summonIn) {
        super(summonIn, false);
        this.summon = summonIn;
    }

    public boolean canUse() {
        SummonableData data = SummonableApi.get(this.summon);
        if (!data.isSummoned()) return false;

        LivingEntity summoner = data.getSummoner(this.summon);
        if (summoner == null) return false;
        else if (summoner instanceof Mob owner && owner.getTarget() != null) {
            this.attacker = owner.getTarget();
            return this.canAttack(this.attacker, TargetingConditions.DEFAULT);
        }
        else {
            this.attacker = summoner.getLastHurtMob();
            int timestampNow = summoner.getLastHurtMobTimestamp();
            // Otherwise only a new hit by the summoner starts the goal, seen as a changed
            // last-hurt-mob timestamp. start stores that timestamp.
            return timestampNow != this.timestamp && this.canAttack(this.attacker, TargetingConditions.DEFAULT);
        }
    }

    public void start() {
        this.summon.setTarget(this.attacker);
        this.targetMob = this.attacker;
        super.start();
        LivingEntity livingentity = SummonableApi.get(this.summon).getSummoner(this.summon);
        if (livingentity != null) this.timestamp = livingentity.getLastHurtMobTimestamp();
    }
}
