/*
 * A message carrying one integer action code that starts a screamer effect where it is received.
 * encode and decode write and read only that int, and handle queues the dispatch on the main
 * thread before marking the packet handled.
 */
package com.example.horrormod.network;

import com.example.horrormod.client.ScreamerManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ActionPacket {
    public static final int TRIGGER_SCREAMER = 1;
    public static final int FINALE_SEQUENCE = 2;

    private final int actionType;

    public ActionPacket(int actionType) {
        this.actionType = actionType;
    }

    public static void encode(ActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.actionType); }
    public static ActionPacket decode(FriendlyByteBuf buf) { return new ActionPacket(buf.readInt()); }

    public static void handle(ActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Code 1 triggers a random screamer and code 2 the finale; any other value decodes
            // without error and does nothing.
            if (msg.actionType == TRIGGER_SCREAMER) {
                ScreamerManager.triggerRandom();
            } else if (msg.actionType == FINALE_SEQUENCE) {
                ScreamerManager.triggerFinale();
            }
        });
        // Marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
