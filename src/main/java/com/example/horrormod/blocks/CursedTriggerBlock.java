/*
 * Block that reacts when an entity steps on it. On the client, only the local player starts
 * ScreamerManager's delayed cursed sequence; on the server, any player gets a 100-tick effect and
 * the block is replaced with the default state of Blocks.f_50016_ using flags 3.
 */
package com.example.horrormod.blocks;

import com.example.horrormod.client.ScreamerManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CursedTriggerBlock extends Block {
    public CursedTriggerBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60978_(1.0F).m_60955_());
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // The identity check against the local player keeps other entities from starting the
        // sequence, and non-player entities on the server leave the block in place.
        if (level.f_46443_ && entity == Minecraft.m_91087_().f_91074_) {
            ScreamerManager.startCursedSequence();
        } else if (!level.f_46443_ && entity instanceof Player player) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        super.m_141947_(level, pos, state, entity);
    }
}
