// Stand-in for Minecraft's IronGolem: a golem that may be marked as built by a player.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    private boolean playerCreated;
    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
    public void setPlayerCreated(boolean playerCreated) { this.playerCreated = playerCreated; }
}
