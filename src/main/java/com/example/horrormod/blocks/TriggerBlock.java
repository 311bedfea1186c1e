/*
 * Block that, when stepped on, calls triggerRandom on the client and on the server replaces itself
 * with the default state of Blocks.f_50016_.
 */
package com.example.horrormod.blocks;

import com.example.horrormod.client.ScreamerManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TriggerBlock extends Block {
    public TriggerBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60978_(1.0F).m_60955_());
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Unlike CursedTriggerBlock, there is no entity check, so any entity stepping on it on the
        // client calls triggerRandom, which ignores the call while a screamer or the finale is
        // showing.
        if (level.f_46443_) {
            ScreamerManager.triggerRandom();
        } else {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        super.m_141947_(level, pos, state, entity);
    }
}
