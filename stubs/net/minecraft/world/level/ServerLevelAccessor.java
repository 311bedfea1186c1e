// Stand-in for the game's ServerLevelAccessor: a server level that structures are placed in.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
