// Stand-in for the game's structure template manager. The game reads data/<ns>/structures/<path>.nbt
// and gives an empty template where no such file exists; no template files are read here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** getOrCreate */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, StructureTemplate::new);
    }
}
