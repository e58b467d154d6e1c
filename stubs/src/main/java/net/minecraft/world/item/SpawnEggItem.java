// Stand-in for Minecraft's SpawnEggItem: the entity kind an egg spawns and its two colours.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public static SpawnEggItem byId(EntityType<?> type) {
        for (Item item : BuiltInRegistries.ITEM) { if (item instanceof SpawnEggItem egg && egg.getDefaultType() == type) return egg; }
        return null;
    }

    public int getColor(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }
    /**
     * The stack is ignored; vanilla returns an entity type stored in the stack's entity data when
     * one is set.
     */
    public EntityType<?> getType(ItemStack stack) { return getDefaultType(); }
    protected EntityType<?> getDefaultType() { return defaultType; }
}
