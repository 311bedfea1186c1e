// Stand-in for the game's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();

    public Player(Level level, String name) {
        super(level, name);
    }

    /** displayClientMessage: a chat line (or the action bar) for this player */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[" + (actionBar ? "actionbar " : "chat ") + name + "] " + message.getString());
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }
}
