// Replacement for MobWeave Core's goal: backs off from the target while nearer than the distance; the boolean (true in SummonerEntity) keeps facing it.
package com.mivolia.mobweavecore.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class BackOffFromEntityGoal extends Goal {
    private final Mob mob;
    private final double distance;
    private final boolean faceEntity;

    public BackOffFromEntityGoal(Mob mob, double distance, boolean faceEntity) {
        this.mob = mob;
        this.distance = distance;
        this.faceEntity = faceEntity;
        setFlags(faceEntity ? EnumSet.of(Flag.MOVE, Flag.LOOK) : EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && mob.distanceToSqr(target) < distance * distance;
    }

    @Override
    public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        double dx = mob.getX() - target.getX();
        double dz = mob.getZ() - target.getZ();
        double length = Math.max(Math.sqrt(dx * dx + dz * dz), 1.0E-4);
        double away = distance - Math.sqrt(mob.distanceToSqr(target)) + 1.0;
        mob.getNavigation().moveTo(mob.getX() + dx / length * away, mob.getY(), mob.getZ() + dz / length * away, 1.0);
        if (faceEntity) mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
    }
}
