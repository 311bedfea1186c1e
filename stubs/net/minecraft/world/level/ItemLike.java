// Stand-in for the game's ItemLike: what names an item.
package net.minecraft.world.level;

public interface ItemLike {
}
