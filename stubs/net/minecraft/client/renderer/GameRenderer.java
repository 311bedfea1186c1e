// Stand-in for the game's GameRenderer: here only its camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Minecraft minecraft) {
        this.mainCamera = new Camera(minecraft);
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
