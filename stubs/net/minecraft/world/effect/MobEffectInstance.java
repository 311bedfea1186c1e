// Stand-in for the game's MobEffectInstance: an effect with its ticks left.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect effect() {
        return effect;
    }

    /** getDuration: ticks left */
    public int m_19557_() {
        return duration;
    }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + (amplifier > 0 ? " " + (amplifier + 1) : "") + " " + duration;
    }
}
