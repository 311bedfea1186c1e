// Stand-in for the game's ClientLevel: the client's world, sharing its blocks with the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(true, serverLevel);
    }
}
