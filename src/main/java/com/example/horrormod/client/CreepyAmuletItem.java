/*
 * Single-stack item that, when used on the server, lowers WeW1919VisibleEntity's aggression
 * through calmWithAmulet, reports the resulting level in chat and consumes one amulet unless the
 * player's ability flag f_35937_ is set. On the client it only calls m_6674_ on the hand and
 * returns.
 */
package com.example.horrormod.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CreepyAmuletItem extends Item {
    public CreepyAmuletItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level.f_46443_) {
            player.m_6674_(hand);
            return InteractionResultHolder.m_19090_(stack);
        }

        WeW1919VisibleEntity.calmWithAmulet();
        int currentLevel = WeW1919VisibleEntity.getAggressionLevel();

        // A level of exactly 0 gets the fully-calmed message, and any other value is printed. The
        // second message states a reduction of 10, but that amount is set inside calmWithAmulet
        // and not here, so the two must be kept in step.
        if (currentLevel == 0) {
            player.m_5661_(Component.m_237113_("§a[Амулет] §2WeW1919 полностью успокоился!"), false);
        } else {
            player.m_5661_(Component.m_237113_("§e[Амулет] §eАгрессия снижена на 10. Текущий уровень: " + currentLevel), false);
        }

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return InteractionResultHolder.m_19090_(stack);
    }
}
