// Stand-in for Forge's in-game HUD; the overlays receive it and the mod uses nothing of it.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
