// Stand-in for Minecraft's ServerPlayer: keeps the chat, payloads and boss bars it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<CustomPacketPayload> received = new ArrayList<>();
    public final Set<ServerBossEvent> bossBars = new HashSet<>();
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored, so every message goes to chat and is printed.
        String text = message.getString();
        chat.add(text);
        System.out.println("[" + getName().getString() + "] " + text);
    }
}
