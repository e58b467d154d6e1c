// Stand-in for Minecraft's DamageSource: the entity behind the damage and the damage-type tags it carries.
package net.minecraft.world.damagesource;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(@Nullable Entity entity, TagKey<DamageType>... tags) {
        this.entity = entity;
        this.tags = Set.of(tags);
    }

    @Nullable
    public Entity getEntity() { return entity; }
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
