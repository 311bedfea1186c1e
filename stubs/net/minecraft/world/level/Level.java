// Stand-in for the game's Level: its blocks (a flat world), its day time and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockGetter {
    /** isClientSide */
    public final boolean f_46443_;
    /**
     * The blocks set over the flat world: stone below y = 64, air from there up. The server's and
     * the client's level of one game share this map.
     */
    private final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    protected Level(boolean clientSide, Level sharedBlocks) {
        this.f_46443_ = clientSide;
        this.blocks = sharedBlocks == null ? new HashMap<>() : sharedBlocks.blocks;
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        blocks.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
        return true;
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.m_123342_();
        return (y >= m_141937_() && y < 64 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return 320;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        System.out.println("[world] " + entity.name + " at " + entity.m_20185_() + " " + entity.m_20186_() + " " + entity.m_20189_());
        return true;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
