// Stand-in for Minecraft's PlayerList: the server's players, looked up by UUID.
package net.minecraft.server;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public record PlayerList(MinecraftServer server) {
    public ServerPlayer getPlayer(UUID id) {
        return (ServerPlayer) server.overworld().getPlayerByUUID(id);
    }
}
