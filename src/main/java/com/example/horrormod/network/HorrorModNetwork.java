/*
 * Sets up the mod's single network channel and the helpers that send messages on it. init hands
 * out message ids in registration order, so the sync packet gets 0 and the action packet gets 1;
 * both sides must register in the same order so the ids match.
 */
package com.example.horrormod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class HorrorModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server each accept a peer only if it reports exactly the same protocol string, so
     * changing it makes peers with the old string incompatible.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("horrormod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void init() {
        int id = 0;
        INSTANCE.registerMessage(id++, SyncWeW1919Packet.class, SyncWeW1919Packet::encode, SyncWeW1919Packet::decode, SyncWeW1919Packet::handle);
        INSTANCE.registerMessage(id++, ActionPacket.class, ActionPacket::encode, ActionPacket::decode, ActionPacket::handle);
    }

    /**
     * Sends to every connected player, while sendToPlayer targets only the given one.
     */
    public static void sendToAllPlayers(Object packet) { INSTANCE.send(PacketDistributor.ALL.noArg(), packet); }
    public static void sendToPlayer(Object packet, ServerPlayer player) { INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet); }
}
