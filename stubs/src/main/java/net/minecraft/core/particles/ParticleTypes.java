// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions ENCHANT = new ParticleOptions();
    public static final ParticleOptions SPLASH = new ParticleOptions();
    public static final ParticleOptions CRIT = new ParticleOptions();
    public static final ParticleOptions NOTE = new ParticleOptions();
}
