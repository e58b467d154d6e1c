// Stand-in for NeoForge's MobDespawnEvent: asks whether a mob that may despawn should (ALLOW), should not (DENY) or follows vanilla (DEFAULT).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

public class MobDespawnEvent extends Event {
    private final Mob mob;
    private final ServerLevel level;
    private Result result = Result.DEFAULT;

    public MobDespawnEvent(Mob mob, ServerLevel level) {
        this.mob = mob;
        this.level = level;
    }

    public Mob getEntity() { return mob; }
    public ServerLevel getLevel() { return level; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }

    public enum Result {
        ALLOW, DEFAULT, DENY
    }
}
