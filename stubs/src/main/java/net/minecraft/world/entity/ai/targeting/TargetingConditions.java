// Stand-in for Minecraft's TargetingConditions for combat.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = new TargetingConditions();

    /**
     * Skips Minecraft's range, line-of-sight and peaceful-difficulty checks.
     */
    public boolean test(LivingEntity attacker, LivingEntity target) {
        return target != attacker && target.isAlive() && !target.isSpectator()
                && !(target instanceof Player player && player.getAbilities().instabuild);
    }
}
