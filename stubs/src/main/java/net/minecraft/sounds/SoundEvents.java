// Stand-in for Minecraft's SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Bare objects without ids, unlike Minecraft's, which carry a ResourceLocation.
     */
    public static final SoundEvent WITHER_SPAWN = new SoundEvent();
    public static final SoundEvent EVOKER_CAST_SPELL = new SoundEvent();
    public static final SoundEvent EVOKER_AMBIENT = new SoundEvent();
    public static final SoundEvent EVOKER_HURT = new SoundEvent();
    public static final SoundEvent EVOKER_DEATH = new SoundEvent();
    public static final SoundEvent EVOKER_CELEBRATE = new SoundEvent();
    public static final SoundEvent EVOKER_PREPARE_SUMMON = new SoundEvent();
}
