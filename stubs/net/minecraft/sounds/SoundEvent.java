// Stand-in for the game's SoundEvent: the id of a sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation id) {
        return new SoundEvent(id);
    }
}
