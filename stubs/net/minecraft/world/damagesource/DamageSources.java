// Stand-in for the game's DamageSources.
package net.minecraft.world.damagesource;

public class DamageSources {
    /** generic */
    public DamageSource m_269264_() {
        return new DamageSource("generic", null);
    }

    /** magic */
    public DamageSource m_269425_() {
        return new DamageSource("magic", null);
    }
}
