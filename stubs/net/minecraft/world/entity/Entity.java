// Stand-in for the game's Entity: its level, position and yaw.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

public class Entity {
    public final String name;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getYRot: yaw in degrees */
    public float m_146908_() {
        return yRot;
    }

    /**
     * This stub stores any value, while the game's setter refuses a yaw that is not finite.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        // This stub only stores the coordinates, while the game's setPos also moves the bounding
        // box.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        // This stub makes a new DamageSources on each call, while the game's comes from the level.
        return new DamageSources();
    }
}
