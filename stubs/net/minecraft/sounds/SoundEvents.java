// Stand-in for the game's sound events: the one the mod plays, under the id of its SRG name.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11922_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11922_"));
}
