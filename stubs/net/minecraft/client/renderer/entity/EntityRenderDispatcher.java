// Stand-in for the game's EntityRenderDispatcher: here only the camera's orientation.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** cameraOrientation: turned by the local player's yaw */
    public Quaternionf m_253208_() {
        float yaw = minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.m_146908_();
        return new Quaternionf().rotationY((float) Math.toRadians(-yaw));
    }
}
