// Stand-in for Minecraft's DamageSource: its entity and damage-type tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(Entity entity, Set<TagKey<DamageType>> tags) {
    @SafeVarargs
    public DamageSource(Entity entity, TagKey<DamageType>... tags) {
        this(entity, Set.of(tags));
    }

    public Entity getEntity() { return entity; }
    /**
     * Tests the given tags, unlike Minecraft, which tests the damage type's tags.
     */
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
