// Stand-in for Minecraft's PowerableMob: a mob that can show a charged overlay.
package net.minecraft.world.entity;

public interface PowerableMob {
    boolean isPowered();
}
