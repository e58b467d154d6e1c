/*
 * Makes a summon target whatever most recently hurt its summoner. canUse reads the summoner's last
 * attacker and its hurt timestamp, and start sets the target and records that timestamp, so the
 * same hit does not start the goal again.
 */
package com.mivolia.soulboundsummoner.entity.ai;

import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class SummonOwnerHurtByTargetGoal extends TargetGoal {
    private final Mob summon;
    private LivingEntity attacker;
    private int timestamp;

    public SummonOwnerHurtByTargetGoal(Mob summon) {
        // The false argument lets the target be chosen without line of sight.
        super(summon, false);
        this.summon = summon;
    }

    public boolean canUse() {
        SummonableData data = SummonableApi.get(this.summon);
        if (!data.isSummoned()) return false;

        LivingEntity summoner = data.getSummoner(this.summon);
        if (summoner == null) return false;

        this.attacker = summoner.getLastHurtByMob();
        int timestampNow = summoner.getLastHurtByMobTimestamp();
        // A new hit is recognised only by a changed timestamp; the field starts at 0 and is
        // updated in start.
        return timestampNow != this.timestamp && this.canAttack(this.attacker, TargetingConditions.DEFAULT);
    }

    public void start() {
        this.summon.setTarget(this.attacker);
        this.targetMob = this.attacker;
        super.start();
        LivingEntity summoner = SummonableApi.get(this.summon).getSummoner(this.summon);
        if (summoner != null) this.timestamp = summoner.getLastHurtByMobTimestamp();
    }
}
