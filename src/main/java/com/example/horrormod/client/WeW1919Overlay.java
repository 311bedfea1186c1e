/*
 * Registers a client GUI overlay, drawn above all others, that shows WeW1919's phase and
 * aggression level near the top-right corner. It draws nothing once StoryManager reports the story
 * finished, when WeW1919VisibleEntity is absent, when the phase is INACTIVE or when there is no
 * client player. The lambda reads these static values on every frame, so the text follows changes
 * without further wiring.
 */
package com.example.horrormod.client;

import com.example.horrormod.story.StoryManager;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "horrormod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WeW1919Overlay {

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("wew1919_status", (gui, guiGraphics, partialTick, width, height) -> {
            if (StoryManager.isStoryFinished) return;
            if (!WeW1919VisibleEntity.isPresent()) return;

            WeW1919Phase phase = WeW1919VisibleEntity.getCurrentPhase();
            if (phase == WeW1919Phase.INACTIVE) return;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            String statusText = getPhaseText(phase);
            Component status = Component.m_237113_(statusText);

            // The status line is right-aligned 10 pixels from the edge, and the level line below
            // reuses its x, so it starts at the same left edge instead of being right-aligned
            // itself.
            int x = width - mc.f_91062_.m_92852_(status) - 10;
            int y = 10;

            guiGraphics.m_280614_(mc.f_91062_, status, x, y, 0xFF0000, false);

            int aggression = WeW1919VisibleEntity.getAggressionLevel();
            Component aggressionText = Component.m_237113_("§7Уровень: §c " + aggression);
            guiGraphics.m_280614_(mc.f_91062_, aggressionText, x, y + 10, 0xFFFFFF, false);
        });
    }

    private static String getPhaseText(WeW1919Phase phase) {
        return switch (phase) {
            case WATCHING -> "§4§l✦ §cWeW1919 §4§lнаблюдает ✦";
            case AGGRESSIVE -> "§4§l✦ §cWeW1919 §4§lагрессивен ✦";
            case LETHAL -> "§4§l✦ §cWeW1919 §4§lСМЕРТЕЛЬНО ОПАСЕН ✦";
            // INACTIVE is filtered out before this call, so the overlay never reaches the empty
            // default.
            default -> "";
        };
    }
}
