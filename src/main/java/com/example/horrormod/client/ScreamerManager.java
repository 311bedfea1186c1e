/*
 * Client-side state for full-screen jump scares. init fills a pool of ten screamers, and
 * getNextScreamer deals them in shuffled rounds, so none repeats until all have played.
 * triggerRandom shows one for 25 ticks and plays its sound. onClientTick counts down the scare,
 * the two-stage cursed delay and the finale, and onRenderGui draws the scare image or the finale
 * overlay from the same static fields.
 */
package com.example.horrormod.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "horrormod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScreamerManager {
    private static final Random RANDOM = new Random();

    public record ScreamerData(String id, ResourceLocation texture, ResourceLocation sound) {}

    private static final List<ScreamerData> SCREAMERS = new ArrayList<>();
    /**
     * Screamers left in the current round. It is refilled and shuffled from SCREAMERS only when
     * empty, and taken from its end.
     */
    private static final List<ScreamerData> PLAY_QUEUE = new ArrayList<>();

    /**
     * While set, timer counts down from 25 in onClientTick; at 0 this flag and currentScreamer are
     * cleared together.
     */
    public static boolean isScaring = false;
    public static ScreamerData currentScreamer = null;
    private static int timer = 0;

    /**
     * cursedPhase 0 is idle, and phases 1 and 2 each wait 20 ticks in cursedTimer, so
     * triggerRandom fires 40 ticks after startCursedSequence.
     */
    private static int cursedTimer = 0;
    private static int cursedPhase = 0;

    public static boolean isFinaleActive = false;
    public static int finaleTimer = 0;

    /**
     * Clearing first leaves exactly ten entries, screamer1 to screamer10, with textures under
     * textures/screamers and sound ids scream1 to scream10 in the given namespace. PLAY_QUEUE is
     * not cleared, so a round already in progress keeps its old entries.
     */
    public static void init(String modId) {
        SCREAMERS.clear();
        for (int i = 1; i <= 10; i++) {
            registerScreamer("screamer" + i,
                    new ResourceLocation(modId, "textures/screamers/screamer" + i + ".png"),
                    new ResourceLocation(modId, "scream" + i));
        }
    }

    /**
     * The sequence only starts from phase 0, so stepping again during the 40-tick wait neither
     * restarts nor stacks the countdown.
     */
    public static void startCursedSequence() {
        if (cursedPhase == 0) {
            cursedPhase = 1;
            cursedTimer = 20;
        }
    }

    public static void registerScreamer(String id, ResourceLocation texture, ResourceLocation sound) {
        SCREAMERS.add(new ScreamerData(id, texture, sound));
    }

    /**
     * Example: with screamers A, B and C the queue is shuffled to, say, [B, C, A], and calls
     * return A, then C, then B; the next call reshuffles. It returns null only when no screamers
     * are registered.
     */
    private static ScreamerData getNextScreamer() {
        if (PLAY_QUEUE.isEmpty()) {
            if (SCREAMERS.isEmpty()) return null;
            PLAY_QUEUE.addAll(SCREAMERS);
            Collections.shuffle(PLAY_QUEUE, RANDOM);
        }
        return PLAY_QUEUE.remove(PLAY_QUEUE.size() - 1);
    }

    /**
     * The image is shown even when there is no client player; only the sound depends on one.
     */
    public static void triggerRandom() {
        if (isScaring || isFinaleActive) return;
        currentScreamer = getNextScreamer();
        if (currentScreamer == null) return;
        isScaring = true;
        timer = 25;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5496_(SoundEvent.m_262824_(currentScreamer.sound()), 1.0f, 1.0f);
        }
    }

    /**
     * Calling this again restarts finaleTimer at 0. It leaves isScaring alone, so a scare already
     * showing keeps counting down and drawing.
     */
    public static void triggerFinale() {
        isFinaleActive = true;
        finaleTimer = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // The two cursed phases share an if-else, so phase 2 begins counting on the tick after
            // phase 1 ends.
            if (cursedPhase == 1) {
                cursedTimer--;
                if (cursedTimer <= 0) {
                    cursedPhase = 2;
                    cursedTimer = 20;
                }
            } else if (cursedPhase == 2) {
                cursedTimer--;
                if (cursedTimer <= 0) {
                    // The cursed phase resets to 0 even if triggerRandom ignores the call because
                    // a scare or the finale is running.
                    triggerRandom();
                    cursedPhase = 0;
                }
            }

            if (isScaring) {
                timer--;
                if (timer <= 0) {
                    isScaring = false;
                    currentScreamer = null;
                }
            }

            // Обновляем таймер финала
            if (isFinaleActive) {
                finaleTimer++;
                // Because the increment comes before the check, the finale draws for finaleTimer
                // values 0 to 140 and ends on the 141st tick.
                if (finaleTimer > 140) { // 7 секунд анимации
                    isFinaleActive = false;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Отрисовка скримера
        if (isScaring && currentScreamer != null) {
            // The image is stretched over the full area from m_91268_, passing the same width and
            // height as both the draw size and the texture size.
            Minecraft mc = Minecraft.m_91087_();
            int w = mc.m_91268_().m_85445_();
            int h = mc.m_91268_().m_85446_();
            event.getGuiGraphics().m_280163_(currentScreamer.texture(), 0, 0, 0, 0, w, h, w, h);
        }

        if (isFinaleActive) {
            Minecraft mc = Minecraft.m_91087_();
            int w = mc.m_91268_().m_85445_();
            int h = mc.m_91268_().m_85446_();

            // Почти чёрное затемнение экрана, нарастающее со временем
            int alpha = Math.min(220, finaleTimer * 2);
            // Alpha rises by 2 per tick and caps at 220 from tick 110; at finaleTimer 50, for
            // example, alpha is 100 and the color is 0x64050505.
            int color = (alpha << 24) | (0x050505);

            event.getGuiGraphics().m_280509_(0, 0, w, h, color);

            String txt;
            // The text switches at ticks 50 and 90 and is centred horizontally by measuring the
            // width of the same string.
            if (finaleTimer < 50) txt = "§7§l[ЗАГРУЗКА ПАМЯТИ...]";
            else if (finaleTimer < 90) txt = "§4§lWeW1919 §7§lисчезает...";
            else txt = "§a§l[СИСТЕМА ВОССТАНОВЛЕНА]";

            int tw = mc.f_91062_.m_92852_(Component.m_237113_(txt));
            event.getGuiGraphics().m_280056_(mc.f_91062_, txt, (w - tw) / 2, h / 2 - 10, 0xFFFFFF, false);
        }
    }
}
