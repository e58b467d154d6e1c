// Stand-in for Minecraft's EntityType: factory, size, attributes, and the vanilla types named.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((type, level) -> null, MobCategory.MISC),
            Player.createAttributes());
    /**
     * Built as a plain Monster here, with fewer attributes than Minecraft's Zombie, which also
     * sets armor and a reinforcement chance.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", Builder.of(Monster::new, MobCategory.MONSTER),
            Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0));
    public static final EntityType<Monster> SKELETON = register("skeleton", Builder.of(Monster::new, MobCategory.MONSTER),
            Monster.createMonsterAttributes());
    /**
     * Minecraft's iron golem also sets movement speed, attack damage and knockback resistance;
     * here only health is set.
     */
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.of(IronGolem::new, MobCategory.MISC),
            Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100.0));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.of(Villager::new, MobCategory.MISC),
            Mob.createMobAttributes());
    private final EntityFactory<T> factory;
    private AttributeSupplier attributes;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder, AttributeSupplier.Builder attributes) {
        EntityType<T> type = builder.build(id);
        type.attributes = attributes.build();
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), type);
        return type;
    }

    public T create(Level level) { return factory.create(this, level); }

    public static Optional<Entity> create(CompoundTag tag, Level level) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
        Entity entity = type == null ? null : type.create(level);
        if (entity != null) entity.load(tag);
        return Optional.ofNullable(entity);
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public Component getDescription() {
        ResourceLocation id = getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    public AttributeSupplier getDefaultAttributes() { return attributes; }

    // Host side: what EntityAttributeCreationEvent puts for a modded type.
    public void setDefaultAttributes(AttributeSupplier attributes) { this.attributes = attributes; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category is dropped here, while Minecraft's builder keeps it for the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        /**
         * Ignores width and height, which Minecraft's builder stores as the type's size.
         */
        public Builder<T> sized(float width, float height) { return this; }

        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(factory); }
    }
}
