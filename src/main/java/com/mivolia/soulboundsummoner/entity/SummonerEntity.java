/*
 * Defines an illager-type spellcaster that fights by summoning groups of mobs, with a boss mode
 * started by using an ender eye on it. Its SummonSpellGoal casts only when a target exists and
 * fewer than MAX_SUMMONS of its own summons are nearby, and summonGroup spawns a group from
 * SummonGroupManager, tags each mob with this summoner through SummonableApi and clears the
 * spawn-wave flag. In boss mode, customServerAiStep checks once a second for remaining summons,
 * then advances the wave, lowers health and re-arms the spawn flag until the last boss group is
 * cleared. Boss flag, wave, invulnerability timer and spawn flag are synced entity data saved to
 * NBT, and they drive damage immunity, the powered look, loot and the boss bar.
 */
package com.mivolia.soulboundsummoner.entity;

import com.mivolia.mobweavecore.entity.ai.BackOffFromEntityGoal;
import com.mivolia.soulboundsummoner.SoulboundSummoner;
import com.mivolia.soulboundsummoner.summon.SummonGroup;
import com.mivolia.soulboundsummoner.summon.SummonGroupManager;
import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;

public class SummonerEntity extends SpellcasterIllager implements PowerableMob {

    /**
     * Synced to clients and written under the "Boss" key, so both sides agree on boss loot, pitch
     * and wave handling.
     */
    private static final EntityDataAccessor<Boolean> DATA_BOSS = SynchedEntityData.defineId(SummonerEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Wave number, counted from 1 once boss mode starts; wave N spawns boss group N-1.
     */
    private static final EntityDataAccessor<Integer> DATA_WAVE = SynchedEntityData.defineId(SummonerEntity.class, EntityDataSerializers.INT);
    /**
     * While above zero the summoner ignores most damage and reports itself powered; only
     * positivity matters, not the exact count.
     */
    private static final EntityDataAccessor<Integer> DATA_INVULNERABLE_TIMER = SynchedEntityData.defineId(SummonerEntity.class, EntityDataSerializers.INT);
    /**
     * Set when a boss wave is due and cleared by summonGroup; it gates boss casting in
     * SummonSpellGoal.canUse.
     */
    private static final EntityDataAccessor<Boolean> DATA_SPAWN_WAVE = SynchedEntityData.defineId(SummonerEntity.class, EntityDataSerializers.BOOLEAN);

    private static final ResourceKey<LootTable> LOOT_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "entities/summoner"));
    private static final ResourceKey<LootTable> BOSS_LOOT_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath(SoulboundSummoner.MODID, "entities/summoner_boss"));

    /**
     * Counts only own summons inside the SUMMON_RANGE box, not every summon this entity ever made.
     */
    private static final int MAX_SUMMONS = 6;
    /**
     * Used to inflate the bounding box on every side, so the scanned box reaches 64 blocks past
     * the summoner in each direction.
     */
    private static final double SUMMON_RANGE = 64.0;
    /**
     * Applied only to summons of a non-boss summoner; boss summons get -1 instead.
     */
    private static final int SUMMON_TIME_LIMIT = 500;

    /**
     * The cast is needed because setDarkenScreen returns the base BossEvent type; the name is
     * taken at construction, before any custom name is known, so later name changes must refresh
     * it.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            this.getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS)
            .setDarkenScreen(true);

    public SummonerEntity(EntityType<? extends SummonerEntity> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 10;
        // The bar exists from the start but stays hidden until boss mode or a boss save record
        // makes it visible.
        this.bossEvent.setVisible(false);
    }

    /**
     * Max health 24 is only the normal value; boss mode replaces the base with a value scaled to
     * the boss group count.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 12.0)
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 0.0);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower priority numbers win over later goals that need the same control flags, so
        // floating and backing off come before casting and melee.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(3, new BackOffFromEntityGoal(this, 9.0, true));
        this.goalSelector.addGoal(4, new SummonSpellGoal());
        this.goalSelector.addGoal(5, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(8, new RandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        // Retaliate when hurt (ignoring other summoners) and alert nearby allies
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, SummonerEntity.class).setAlertOthers());
        // Target players, skipping this summoner's own summons
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true,
                this::isValidTarget).setUnseenMemoryTicks(300));
        // Target villagers, skipping this summoner's own summons
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Villager.class, false,
                this::isValidTarget).setUnseenMemoryTicks(300));
        // Target iron golems — same rule-based check
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, false,
                this::isValidTarget));
    }

    /**
     * Returns true if this summoner considers {@code target} a valid target.
     * Entities that were not summoned are always valid; summoned entities are valid only if
     * they do not belong to this summoner.
     */
    private boolean isValidTarget(LivingEntity target) {
        // A summoned entity whose owner UUID is null counts as a valid target, as does one owned
        // by a different summoner.
        if (SummonableApi.isSummoned(target)) {
            UUID targetSummoner = SummonableApi.get(target).getSummonerId();
            return targetSummoner == null || !targetSummoner.equals(this.getUUID());
        }
        return true;
    }


    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults describe a normal summoner: not a boss, wave 0, no shield, no pending wave.
        builder.define(DATA_BOSS, false);
        builder.define(DATA_WAVE, 0);
        builder.define(DATA_INVULNERABLE_TIMER, 0);
        builder.define(DATA_SPAWN_WAVE, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Keys here must match those read in readAdditionalSaveData, or a reloaded boss comes back
        // as a normal summoner.
        compound.putBoolean("Boss", this.isBoss());
        compound.putInt("Wave", this.getWave());
        compound.putInt("InvulnerableTimer", this.getInvulnerableTimer());
        compound.putBoolean("SpawnWave", this.shouldSpawnWave());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.setBoss(compound.getBoolean("Boss"));
        this.setWave(compound.getInt("Wave"));
        this.setInvulnerableTimer(compound.getInt("InvulnerableTimer"));
        this.setSpawnWave(compound.getBoolean("SpawnWave"));
        // A boss gets back its raised experience reward and its shown bar.
        if (this.isBoss()) {
            this.xpReward = 100;
            this.bossEvent.setVisible(true);
        }
        // The bar kept the name from construction, so a loaded custom name has to be pushed into
        // it.
        if (this.hasCustomName()) {
            this.bossEvent.setName(this.getDisplayName());
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        // Refreshed every server tick so the bar tracks health changes, including the direct
        // setHealth drops between waves.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        // Only a normal summoner counts down; a boss keeps its timer frozen above zero, and so
        // stays shielded, until its last wave is cleared.
        if (this.isInvulnerableByTimer() && !this.isBoss()) {
            this.setInvulnerableTimer(this.getInvulnerableTimer() - 1);
        }

        // The entity scan in hasSummonedLeft runs last, so it happens at most once per second and
        // only for a boss that is not waiting to cast.
        if (this.isBoss() && !this.shouldSpawnWave() && this.tickCount % 20 == 0 && !hasSummonedLeft()) {
            this.setWave(this.getWave() + 1);
            // Example with three boss groups and max health 40: clearing wave 1 gives wave 2 at 30
            // health, wave 3 at 20, and clearing wave 3 gives wave 4, which is past the count, so
            // health drops to 10 and the shield ends. Later seconds with no summons nearby raise
            // the wave again and repeat only the timer reset and the splash particles.
            if (this.getWave() > SummonGroupManager.bossGroupCount()) {
                // The last cleared wave drops health by 10 too, once, as the timer still runs.
                if (this.isInvulnerableByTimer()) this.setHealth(this.getMaxHealth() - ((this.getWave() - 1) * 10));
                this.setInvulnerableTimer(0);
                this.setSpawnWave(false);
                this.spawnSplashParticles();
            } else {
                this.bossEvent.setVisible(true);
                // Health is set directly, so the invulnerability shield does not block this drop.
                this.setHealth(this.getMaxHealth() - ((this.getWave() - 1) * 10));
                this.setSpawnWave(true);
            }
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the main hand is checked, so an eye held in the off hand does nothing here.
        if (hand == InteractionHand.MAIN_HAND && stack.is(Items.ENDER_EYE)) {
            // Creative players keep their eye.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            this.bossEvent.setVisible(true);
            this.setBoss(true);
            // Any positive value works, since the boss timer is not decremented; it ends only when
            // the final wave is cleared.
            this.setInvulnerableTimer(1000);
            this.xpReward = 100;
            // Wave 1 with a pending spawn lets the spell goal cast and makes summonGroup pick boss
            // group 0.
            this.setWave(1);
            this.setSpawnWave(true);
            AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
            if (health != null) {
                // Ten health per boss group plus ten left for the final fight; with three groups
                // the base becomes 40.
                health.setBaseValue(10.0 * (SummonGroupManager.bossGroupCount() + 1));
            }
            // Runs after the base value changes so the boss starts at its new full health.
            this.setHealth(this.getMaxHealth());
            this.playSound(SoundEvents.WITHER_SPAWN, 1.0F, 1.0F);
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ENCHANT,
                        this.getX(), this.getY() + 0.5,
                        this.getZ(), 50, 0, 0, 0, 0);
            }
        }
        // The parent interaction still runs, and using another eye later restarts the sequence at
        // wave 1 with full health.
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Damage tagged to bypass invulnerability, such as falling out of the world, still goes
        // through the shield.
        if (isInvulnerableByTimer() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return true;
        }
        return super.isInvulnerableTo(source);
    }

    @Override
    public ResourceKey<LootTable> getDefaultLootTable() {
        // Chosen when loot is rolled, so a summoner that died in boss mode uses the boss table.
        return isBoss() ? BOSS_LOOT_TABLE : LOOT_TABLE;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Every tracking player is registered with the bar; whether they see it depends on its
        // visibility flag.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        this.bossEvent.setName(this.getDisplayName());
    }

    public boolean hasSummonedLeft() {
        return !ownSummons().isEmpty();
    }

    private List<Mob> ownSummons() {
        // On the client the list is always empty, so hasSummonedLeft is false there.
        if (!(this.level() instanceof ServerLevel serverLevel)) return List.of();
        AABB range = this.getBoundingBox().inflate(SUMMON_RANGE);
        return serverLevel.getEntitiesOfClass(Mob.class, range, this::isOwnSummon);
    }

    private boolean isOwnSummon(Mob mob) {
        // Mobs without summon data, or with a null owner, are never counted as own summons.
        if (!SummonableApi.isSummoned(mob)) return false;
        UUID summonerId = SummonableApi.get(mob).getSummonerId();
        return summonerId != null && summonerId.equals(this.getUUID());
    }

    private void summonGroup() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        SummonGroup group = this.isBoss()
                ? SummonGroupManager.getBossGroup(this.getWave() - 1)
                : SummonGroupManager.getRandomGroup(this.getRandom());

        // A missing group ends the method early, before the spawn-wave flag is cleared.
        if (group == null) return;

        for (Mob mob : group.createMobs(serverLevel)) {
            // nextInt(5) gives 0 to 4, so each mob lands in a 5 by 5 area centred on the summoner,
            // one block up.
            BlockPos pos = this.blockPosition().offset(
                    -2 + this.getRandom().nextInt(5), 1, -2 + this.getRandom().nextInt(5));
            mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
            serverLevel.sendParticles(ParticleTypes.ENCHANT,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    50, 0, 0, 0, 0);
            // The summon data and owner are set before the mob enters the world, so counting and
            // target checks see it as owned from its first tick.
            SummonableData data = SummonableApi.get(mob);
            data.setTimeLimit(this.isBoss() ? -1 : SUMMON_TIME_LIMIT);
            SummonableApi.markSummoned(mob, this);
            // The mob's name is read before it is renamed; a summoner named Mage spawning a zombie
            // gives "Mage's Zombie".
            mob.setCustomName(Component.literal(this.getName().getString() + "'s " + mob.getName().getString()));
            serverLevel.addFreshEntity(mob);
        }

        this.setSpawnWave(false);
    }

    /**
     * Draws eight splash particles to mark the end of boss mode.
     */
    private void spawnSplashParticles() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        for (int i = 0; i < 8; ++i) {
            serverLevel.sendParticles(ParticleTypes.SPLASH,
                    this.getX() - Math.sin(this.getYRot() * 0.0174533) / 3.0,
                    this.getY() + this.getRandom().nextDouble() / 3.0 + 1.8,
                    this.getZ() + Math.cos(this.getYRot() * 0.0174533) / 3.0,
                    1, 0, 0, 0, 0);
        }
    }

    public void setBoss(boolean boss) {
        this.entityData.set(DATA_BOSS, boss);
    }

    public boolean isBoss() {
        return this.entityData.get(DATA_BOSS);
    }

    public void setWave(int wave) {
        this.entityData.set(DATA_WAVE, wave);
    }

    public int getWave() {
        return this.entityData.get(DATA_WAVE);
    }

    public void setInvulnerableTimer(int timer) {
        this.entityData.set(DATA_INVULNERABLE_TIMER, timer);
    }

    public int getInvulnerableTimer() {
        return this.entityData.get(DATA_INVULNERABLE_TIMER);
    }

    @Override
    public boolean isPowered() {
        // Same condition as isInvulnerableByTimer, and read from synced data, so clients can show
        // the powered look while the shield lasts.
        return this.getInvulnerableTimer() > 0;
    }

    public void setSpawnWave(boolean spawnWave) {
        this.entityData.set(DATA_SPAWN_WAVE, spawnWave);
    }

    public boolean shouldSpawnWave() {
        return this.entityData.get(DATA_SPAWN_WAVE);
    }

    private boolean isInvulnerableByTimer() {
        return this.getInvulnerableTimer() > 0;
    }

    @Override
    protected SoundEvent getCastingSoundEvent() {
        return SoundEvents.EVOKER_CAST_SPELL;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.EVOKER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.EVOKER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.EVOKER_DEATH;
    }

    @Override
    public SoundEvent getCelebrateSound() {
        return SoundEvents.EVOKER_CELEBRATE;
    }

    /**
     * Left empty, so raid waves add nothing to this mob.
     */
    @Override
    public void applyRaidBuffs(ServerLevel serverLevel, int wave, boolean isCaptain) {
    }

    @Override
    public float getVoicePitch() {
        if (this.isBoss()) {
            // Two random floats in [0, 1) give a pitch between 0.3 and 0.7, lower than the normal
            // voice.
            return (this.getRandom().nextFloat() - this.getRandom().nextFloat()) * 0.2F + 0.5F;
        }
        return super.getVoicePitch();
    }

    /**
     * Owns its own cooldown in spellCooldown and overrides canUse fully, so casting depends only
     * on the checks below plus the timings the base spell goal reads.
     */
    class SummonSpellGoal extends SpellcasterUseSpellGoal {

        /**
         * Tick count before which no new cast may start; both a successful start and a blocked
         * attempt push it one casting interval ahead.
         */
        private int spellCooldown;

        private SummonSpellGoal() {
            super(SummonerEntity.this);
        }

        @Override
        public boolean canUse() {
            // A boss casts only when a wave is pending, so it summons exactly one group per wave.
            if (SummonerEntity.this.isBoss() && !SummonerEntity.this.shouldSpawnWave()) {
                return false;
            }
            if (SummonerEntity.this.getTarget() == null || !SummonerEntity.this.getTarget().isAlive()) {
                return false;
            }
            if (SummonerEntity.this.isCastingSpell()) {
                return false;
            }
            if (SummonerEntity.this.tickCount < this.spellCooldown) {
                return false;
            }
            // A summoner that already has MAX_SUMMONS summons does not cast. A blocked attempt is
            // pushed back a full casting interval so the 64-block entity scan is not repeated every
            // tick.
            if (SummonerEntity.this.ownSummons().size() >= MAX_SUMMONS) {
                this.spellCooldown = SummonerEntity.this.tickCount + this.getCastingInterval();
                return false;
            }
            return true;
        }

        @Override
        public void start() {
            super.start();
            // Shields the caster during the cast: a normal summoner counts down from 200 ticks,
            // while for a boss this just replaces its frozen timer.
            SummonerEntity.this.setInvulnerableTimer(200);
            this.spellCooldown = SummonerEntity.this.tickCount + this.getCastingInterval();
        }

        @Override
        protected void performSpellCasting() {
            // The actual effect of the spell; the spell type below only chooses the casting
            // visuals.
            SummonerEntity.this.summonGroup();
        }

        @Override
        protected int getCastWarmupTime() {
            return 20;
        }

        @Override
        protected int getCastingTime() {
            return 100;
        }

        @Override
        protected int getCastingInterval() {
            // 340 ticks between casts, shared with the back-off applied in canUse when the summon
            // limit is reached.
            return 340;
        }

        @Override
        protected SoundEvent getSpellPrepareSound() {
            return SoundEvents.EVOKER_PREPARE_SUMMON;
        }

        @Override
        protected IllagerSpell getSpell() {
            // Reuses the vex-summoning spell for its visual effects, although summonGroup decides
            // what spawns.
            return IllagerSpell.SUMMON_VEX;
        }
    }
}
