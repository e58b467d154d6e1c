// Stand-in for Minecraft's MeleeAttackGoal: not relied on; never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) { }

    @Override
    public boolean canUse() { return false; }
}
