// Stand-in for Minecraft's SpellcasterIllager (and the raider members overridden): vanilla spell timing.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends Monster {
    protected int spellCastingTickCount;
    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) { super(type, level); }
    /**
     * Vanilla reads the synced spell data on the client and uses this tick count only on the
     * server; this stub uses the tick count on both sides.
     */
    public boolean isCastingSpell() { return spellCastingTickCount > 0; }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (spellCastingTickCount > 0) spellCastingTickCount--;
    }

    protected abstract SoundEvent getCastingSoundEvent();
    public abstract SoundEvent getCelebrateSound();
    public abstract void applyRaidBuffs(ServerLevel level, int wave, boolean isCaptain);

    protected enum IllagerSpell { SUMMON_VEX }

    protected abstract static class SpellcasterUseSpellGoal extends Goal {
        private final SpellcasterIllager caster;
        protected int attackWarmupDelay;
        protected int nextAttackTickCount;
        protected SpellcasterUseSpellGoal(SpellcasterIllager caster) { this.caster = caster; }

        @Override
        public boolean canUse() {
            LivingEntity target = caster.getTarget();
            return target != null && target.isAlive() && !caster.isCastingSpell() && caster.tickCount >= nextAttackTickCount;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = caster.getTarget();
            return target != null && target.isAlive() && attackWarmupDelay > 0;
        }

        @Override
        public void start() {
            // Unlike vanilla, start never records getSpell() on the caster and plays the prepare
            // sound without first checking it for null.
            attackWarmupDelay = getCastWarmupTime();
            caster.spellCastingTickCount = getCastingTime();
            nextAttackTickCount = caster.tickCount + getCastingInterval();
            caster.playSound(getSpellPrepareSound(), 1.0F, 1.0F);
        }

        @Override
        public void tick() {
            if (--attackWarmupDelay == 0) {
                performSpellCasting();
                caster.playSound(caster.getCastingSoundEvent(), 1.0F, 1.0F);
            }
        }

        protected abstract void performSpellCasting();
        protected abstract int getCastWarmupTime();
        protected abstract int getCastingTime();
        protected abstract int getCastingInterval();
        protected abstract SoundEvent getSpellPrepareSound();
        protected abstract IllagerSpell getSpell();
    }
}
