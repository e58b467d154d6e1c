// Stand-in for Minecraft's HurtByTargetGoal: a vanilla goal the mod does not rely on; it never starts here.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob, true); }
    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementTypes) { return this; }

    @Override
    public boolean canUse() { return false; }
}
