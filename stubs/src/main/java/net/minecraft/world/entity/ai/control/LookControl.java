// Stand-in for Minecraft's LookControl: turns the mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public record LookControl(Mob mob) {
    public void setLookAt(Entity entity, float maxYRotStep, float maxXRotStep) {
        mob.setYHeadRot((float) Math.toDegrees(Math.atan2(entity.getZ() - mob.getZ(), entity.getX() - mob.getX())) - 90.0F);
    }
}
