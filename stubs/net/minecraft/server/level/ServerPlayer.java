// Stand-in for the game's ServerPlayer. client is the game client this player plays on, or null
// for a player who joined from elsewhere.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Minecraft client;

    public ServerPlayer(ServerLevel level, String name, Minecraft client) {
        super(level, name);
        this.client = client;
    }

    /** playNotifySound: a sound only this player hears */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound " + name + "] " + sound.location());
    }

    /** A dead player stands again at the spawn with full health, as a respawn does. */
    @Override
    protected void die(DamageSource source) {
        super.die(source);
        BlockPos spawn = ((ServerLevel) level).m_220360_();
        m_6034_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        health = 20.0F;
        effects.clear();
        if (client != null && client.f_91074_ != null) client.f_91074_.m_6034_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        System.out.println("[respawn " + name + "] at " + spawn);
    }
}
