// Stand-in for Forge's registries. The block registry is made, and so filled, before the items.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.of(new ResourceKey<Registry<Block>>(new ResourceLocation("minecraft", "block")));
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.of(new ResourceKey<Registry<Item>>(new ResourceLocation("minecraft", "item")));

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                new ResourceKey<>(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
