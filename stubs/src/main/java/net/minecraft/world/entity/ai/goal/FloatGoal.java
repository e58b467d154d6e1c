// Stand-in for Minecraft's FloatGoal: a vanilla goal the mod does not rely on; it never starts here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) { }

    @Override
    public boolean canUse() { return false; }
}
