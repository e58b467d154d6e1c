// Stand-in for Minecraft's ServerLevel: ticks entities; every player tracks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    public final List<ItemStack> droppedItems = new ArrayList<>();
    public int droppedExperience;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() { return players; }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        for (ServerPlayer player : List.copyOf(players)) { if (player != entity) startTracking(player, entity); }
        return true;
    }

    // Host side: a player joins and starts tracking the entities already here.
    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
        for (Entity entity : getAllEntities()) { if (entity != player) startTracking(player, entity); }
    }

    private void startTracking(ServerPlayer player, Entity entity) {
        entity.startSeenByPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        players.remove(entity);
        for (ServerPlayer player : List.copyOf(players)) entity.stopSeenByPlayer(player);
    }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
            // Only Post is posted, unlike NeoForge, which also posts a cancellable
            // EntityTickEvent.Pre first.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Nothing is sent and every player is counted, unlike Minecraft, which counts only the
        // players in range that it sent the particles to.
        return players.size();
    }
}
