// Stand-in for Minecraft's RandomStrollGoal: a vanilla goal the mod does not rely on; it never starts here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { }

    @Override
    public boolean canUse() { return false; }
}
