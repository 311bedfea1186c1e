/*
 * A global loot modifier that adds one creepy amulet to a generated loot list unless the list
 * already holds one. The inherited conditions, decoded by the memoized codec, decide whether
 * doApply runs at all. codec() returns that same codec, which ModLootModifiers registers, so the
 * modifier can be read from data under that registration.
 */
package com.example.horrormod.loot;

import com.example.horrormod.HorrorMod;
import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AddAmuletToLootModifier extends LootModifier {

    /**
     * Memoized so the codec is built once, on the first get(), and registration and codec() then
     * share one instance; codecStart reads only the conditions field, so the data carries nothing
     * else.
     */
    public static final Supplier<Codec<AddAmuletToLootModifier>> CODEC =
            Suppliers.memoize(() -> RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, AddAmuletToLootModifier::new)));

    public AddAmuletToLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Compares each stack's m_41720_ result with the registered amulet by identity; for
        // example, a list of bones plus one amulet gives true and is left as is, while an empty
        // list gives false.
        boolean hasAmulet = generatedLoot.stream().anyMatch(stack -> stack.m_41720_() == HorrorMod.CREEPY_AMULET.get());
        if (!hasAmulet) {
            generatedLoot.add(new ItemStack(HorrorMod.CREEPY_AMULET.get(), 1));
        }
        // The list is changed in place and the same list is returned.
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
