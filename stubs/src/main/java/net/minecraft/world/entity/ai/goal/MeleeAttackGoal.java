// Stand-in for Minecraft's MeleeAttackGoal: a vanilla goal the mod does not rely on; it never starts here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) { }

    @Override
    public boolean canUse() { return false; }
}
