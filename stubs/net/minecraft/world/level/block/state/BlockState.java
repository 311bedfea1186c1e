// Stand-in for the game's BlockState: here the block alone.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** isAir */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** getDestroySpeed: the strength its properties set, negative for unbreakable blocks */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.properties().destroyTime;
    }
}
