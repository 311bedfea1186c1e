// Stand-in for the game's Registry type; here it only names what a ResourceKey points at.
package net.minecraft.core;

public interface Registry<T> {
}
