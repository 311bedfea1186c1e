// Stand-in for Forge's server lifecycle hooks: the running server, and its starting event.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerStarting(MinecraftServer server) {
        currentServer = server;
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void handleServerStopped() {
        // Nothing is posted here; Forge posts ServerStoppedEvent, then clears the server.
        currentServer = null;
    }
}
