/*
 * A message that copies the server's WeW1919 state to a client: a presence flag, a position, a
 * phase and an aggression level. The buffer has no field tags, so encode and decode must keep the
 * same order: the boolean, three doubles, the phase ordinal and then the level.
 */
package com.example.horrormod.network;

import com.example.horrormod.client.WeW1919Phase;
import com.example.horrormod.client.WeW1919VisibleEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncWeW1919Packet {
    private final boolean isPresent;
    private final double x, y, z;
    private final WeW1919Phase phase;
    private final int aggressionLevel;

    public SyncWeW1919Packet(boolean isPresent, double x, double y, double z, WeW1919Phase phase, int aggressionLevel) {
        this.isPresent = isPresent; this.x = x; this.y = y; this.z = z; this.phase = phase; this.aggressionLevel = aggressionLevel;
    }

    public static void encode(SyncWeW1919Packet msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isPresent);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        // The phase is sent as its enum ordinal, so the third constant goes out as 2, and
        // reordering the WeW1919Phase constants changes which phase a given number means.
        buf.writeInt(msg.phase.ordinal());
        buf.writeInt(msg.aggressionLevel);
    }

    public static SyncWeW1919Packet decode(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, which matches the write order in encode;
        // the received ordinal indexes the array returned by values().
        return new SyncWeW1919Packet(buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(), WeW1919Phase.values()[buf.readInt()], buf.readInt());
    }

    // Passes the synced server state to the visible entity on the main thread
    public static void handle(SyncWeW1919Packet msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> WeW1919VisibleEntity.syncFromServer(msg.isPresent, msg.x, msg.y, msg.z, msg.phase, msg.aggressionLevel));
        ctx.get().setPacketHandled(true);
    }
}
