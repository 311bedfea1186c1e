// Stand-in for the game's Camera: at the local player's eyes.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        LocalPlayer player = minecraft.f_91074_;
        return player == null ? new Vec3(0, 0, 0) : new Vec3(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_());
    }
}
