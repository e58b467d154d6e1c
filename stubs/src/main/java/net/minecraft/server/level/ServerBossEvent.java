// Stand-in for Minecraft's ServerBossEvent: shown, while visible, to the players added.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }
    public void addPlayer(ServerPlayer player) { player.bossBars.add(this); }
    public void removePlayer(ServerPlayer player) { player.bossBars.remove(this); }
    public boolean isVisible() { return visible; }
    /**
     * Changing visibility sends nothing to the added players, unlike Minecraft.
     */
    public void setVisible(boolean visible) { this.visible = visible; }
}
