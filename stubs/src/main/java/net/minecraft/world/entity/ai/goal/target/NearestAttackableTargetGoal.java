// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest attackable entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.selector = selector;
    }

    @Override
    public boolean canUse() {
        double range = getFollowDistance();
        // Searches on every call in a cube of follow range and ignores mustSee; Minecraft searches
        // only now and then, within 4 blocks vertically, and can require sight.
        target = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> (selector == null || selector.test(e)) && canAttack(e, TargetingConditions.DEFAULT) && mob.distanceToSqr(e) <= range * range)
                .stream().min(Comparator.comparingDouble(e -> mob.distanceToSqr(e))).orElse(null);
        return target != null;
    }

    @Override
    public void start() {
        targetMob = target;
        mob.setTarget(target);
    }
}
