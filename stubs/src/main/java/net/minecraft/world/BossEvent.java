// Stand-in for Minecraft's BossEvent: a boss bar's name (its look and progress are not drawn).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
    }

    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public void setProgress(float progress) { }
    public BossEvent setDarkenScreen(boolean darkenScreen) { return this; }

    public enum BossBarColor { PURPLE }

    public enum BossBarOverlay { PROGRESS }
}
