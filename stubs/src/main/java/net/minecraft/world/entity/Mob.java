// Stand-in for Minecraft's Mob: goals, target, navigation, equipment, despawn and the server AI step.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private final PathNavigation navigation;
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired;
    private float speed;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    protected void registerGoals() { }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public void setSpeed(float speed) { this.speed = speed; }
    public int getMaxHeadXRot() { return 40; }
    public float getPathfindingMalus(PathType type) { return pathfindingMalus.getOrDefault(type, type.getMalus()); }
    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }
    /**
     * Always false, while Minecraft reports whether the mob is on a lead.
     */
    public boolean isLeashed() { return false; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public void setPersistenceRequired() { this.persistenceRequired = true; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || !isAlive()) return;
        checkDespawn();
        if (isRemoved()) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
    }

    // A mob that may despawn asks MobDespawnEvent; by default it goes when all players are 128+ blocks away.
    public void checkDespawn() {
        if (persistenceRequired) return;
        MobDespawnEvent.Result result = NeoForge.EVENT_BUS.post(new MobDespawnEvent(this)).getResult();
        List<? extends Player> players = level().players();
        // Only the 128-block rule applies here; Minecraft also removes idle mobs at random beyond
        // 32 blocks, and monsters on peaceful.
        if (result == MobDespawnEvent.Result.ALLOW || result == MobDespawnEvent.Result.DEFAULT && !players.isEmpty()
                && players.stream().allMatch(p -> distanceToSqr(p) > 128.0 * 128.0)) { discard(); }
    }

    protected void customServerAiStep() { }

    @Override
    protected void dropCustomDeathLoot(List<ItemStack> drops) {
        equipment.forEach((slot, stack) -> {
            // Drops whenever the roll passes and leaves the stack in its slot; Minecraft also
            // needs a recent player hit unless the chance is above 1, and clears the slot.
            if (!stack.isEmpty() && dropChances.getOrDefault(slot, 0.085F) > getRandom().nextFloat()) drops.add(stack);
        });
    }

    @Override
    protected int getExperienceReward() { return xpReward; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
