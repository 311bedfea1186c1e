// Stand-in for the game's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound " + name + "] " + sound.location());
    }
}
