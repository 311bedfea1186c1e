/*
 * Holds the mod's deferred register for global loot modifier codecs in the horrormod namespace and
 * adds the amulet modifier's codec to it as add_amulet_loot. register has to be given the mod
 * event bus so the entries are created when registries fire; ADD_AMULET_LOOT only resolves after
 * that.
 */
package com.example.horrormod.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "horrormod");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_AMULET_LOOT =
            LOOT_MODIFIER_SERIALIZERS.register("add_amulet_loot", AddAmuletToLootModifier.CODEC);

    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
