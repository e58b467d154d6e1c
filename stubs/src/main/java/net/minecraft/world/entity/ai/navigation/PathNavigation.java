// Stand-in for Minecraft's PathNavigation: straight lines; no path beyond follow range.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private boolean moving;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean moveTo(double x, double y, double z, double speed) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        moving = mob.distanceToSqr(x, y, z) <= range * range;
        targetX = x;
        targetY = y;
        targetZ = z;
        speedModifier = speed;
        return moving;
    }

    public boolean isDone() { return !moving; }
    public void stop() { moving = false; }

    /**
     * Moves the mob directly by speedModifier times movement speed each tick, with no collision or
     * gravity; Minecraft only hands a wanted position to the move control.
     */
    public void tick() {
        if (!moving) return;
        double distance = Math.sqrt(mob.distanceToSqr(targetX, targetY, targetZ));
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (distance <= step) {
            mob.setPos(targetX, targetY, targetZ);
            moving = false;
        } else {
            double f = step / distance;
            mob.setPos(mob.getX() + (targetX - mob.getX()) * f, mob.getY() + (targetY - mob.getY()) * f, mob.getZ() + (targetZ - mob.getZ()) * f);
        }
    }
}
