// Stand-in for the game's blocks: the three a flat world needs, registered beside the mods' blocks.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", 0.0F);
    public static final Block STONE = register("stone", 1.5F);
    public static final Block BEDROCK = register("bedrock", -1.0F);

    private static Block register(String name, float strength) {
        Block block = new Block(BlockBehaviour.Properties.m_284310_().m_60978_(strength));
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
