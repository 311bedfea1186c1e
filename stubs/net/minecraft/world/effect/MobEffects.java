// Stand-in for the game's effects that the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect("darkness");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
}
