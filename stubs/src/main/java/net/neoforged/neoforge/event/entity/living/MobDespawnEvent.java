// Stand-in for NeoForge's MobDespawnEvent: ALLOW, DENY or DEFAULT despawning.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

public class MobDespawnEvent extends Event {
    private final Mob mob;
    private Result result = Result.DEFAULT;

    public MobDespawnEvent(Mob mob) {
        this.mob = mob;
    }

    public Mob getEntity() { return mob; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }

    public enum Result { ALLOW, DEFAULT, DENY }
}
