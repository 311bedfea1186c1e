// Stand-in for the game's ServerLevel: the overworld of the server, its spawn at 0 64 0.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server) {
        super(false, null);
        this.server = server;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        // This stub always gives 0 64 0, while the game reads the spawn from the level's data.
        return new BlockPos(0, 64, 0);
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }
}
