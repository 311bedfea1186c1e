// Stand-in for Forge's network event context: work runs on the receiving client's main thread.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        private final Minecraft client;
        private boolean packetHandled;

        public Context(Minecraft client) {
            this.client = client;
        }

        public void enqueueWork(Runnable work) {
            client.execute(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
