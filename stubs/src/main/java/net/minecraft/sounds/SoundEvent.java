// Stand-in for Minecraft's SoundEvent: a sound; the stand-in plays none.
package net.minecraft.sounds;

public final class SoundEvent {
}
