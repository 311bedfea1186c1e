// Stand-in for the game's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    /**
     * Each block has one state in this stub, while the game keeps one state for each combination
     * of property values.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** stepOn: called when an entity walks onto the block */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
    }
}
