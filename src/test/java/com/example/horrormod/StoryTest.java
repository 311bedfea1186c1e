/*
 * Follows the story through one world in annotation order. Every fifth day WeW1919 posts a stage
 * line and the coordinates of a placed structure, and saying that stage's code word plays a
 * memory. The tests cover the first broadcast, which word answers, the spacing of the nine later
 * sites, the closing lines that reset aggression and end further anger, the finale screen's timed
 * fade, and the restart in a new world.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.client.WeW1919VisibleEntity;
import com.example.horrormod.network.ActionPacket;
import com.example.horrormod.network.HorrorModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StoryTest {
    /**
     * Code words in stage order. Index 0 answers the first stage, and indexes 1 to 8 are said in
     * the spacing test. The last stage is answered by its own phrase in a later test.
     */
    private static final String[] CODE_WORDS = {
            "первый_логин", "старый_сервер", "тишина_в_чате", "новый_ник", "шестеро",
            "стёртый_файл", "не_баг", "узнаю_тебя", "были_настоящими"
    };
    private static final String FIRST_STAGE = "[chat Steve] §4§lWeW1919: §rЭй, Velmor... пинг скачет? Я тебя потерял.";
    private static final Pattern SITE = Pattern.compile("\\[КООРДИНАТЫ] §fX: §e(-?\\d+) §fY: §e(-?\\d+) §fZ: §e(-?\\d+)");

    /** The stage's site, which lies on the ring 600 to 999 blocks from the spawn. */
    private static BlockPos site(String out) {
        Matcher site = SITE.matcher(out);
        assertTrue(site.find(), out);
        // The printed coordinates must match the position reported for a horrormod structure in
        // the same output.
        BlockPos pos = new BlockPos(Integer.parseInt(site.group(1)), Integer.parseInt(site.group(2)), Integer.parseInt(site.group(3)));
        assertTrue(out.contains("[world] structure horrormod:") && out.contains(" placed at " + pos));
        // Only x and z count, so the distance is horizontal.
        double fromSpawn = Math.hypot(pos.m_123341_(), pos.m_123343_());
        // The site's coordinates are truncated to whole blocks, which can take up to 1.5 off.
        assertTrue(fromSpawn >= 598.5 && fromSpawn < 1000, "site " + pos);
        return pos;
    }

    @Test
    @Order(1)
    void fifthDayBroadcastsTheFirstStageAndItsSite() {
        // Time 119998 plus one tick stops one short of 120000, the fifth day (5 × 24000). The next
        // tick crosses it, and five more ticks do not repeat the broadcast.
        assertFalse(Game.play("time 119998", "tick").contains(FIRST_STAGE));
        String out = Game.play("tick");
        assertTrue(out.contains(FIRST_STAGE));
        assertTrue(out.contains("[chat Steve] §4§lWeW1919: §rЯ оставил след... Найди меня там..."));
        site(out);
        assertFalse(Game.play("tick 5").contains(FIRST_STAGE));
    }

    @Test
    @Order(2)
    void onlyTheStagesCodeWordAnswersAndItStaysOutOfChat() {
        // A later stage's word is echoed as ordinary chat and plays no memory.
        String wrong = Game.play("say старый_сервер");
        assertTrue(wrong.contains("[chat Steve] <Steve> старый_сервер"));
        assertFalse(wrong.contains("[SYSTEM] §f2020-XX-XX"));

        // Case and surrounding words do not matter: the word inside a sentence is found, and the
        // message is then kept out of chat.
        String right = Game.play("say Помню: ПЕРВЫЙ_ЛОГИН, да");
        assertTrue(right.contains("[chat Steve] §7§l[SYSTEM] §f2020-XX-XX\n§fPlayer §aVelmor1234 §fjoined."));
        assertFalse(right.contains("<Steve>"));
        // Once the stage is answered, its word does nothing more.
        assertFalse(Game.play("say первый_логин").contains("[SYSTEM] §f2020-XX-XX"));
    }

    @Test
    @Order(3)
    void eachLaterSiteIsAtLeast150BlocksFromTheEarlierOnes() {
        List<BlockPos> sites = new ArrayList<>();
        for (int stage = 1; stage < 10; stage++) {
            // For stage n the clock is set one tick before 5(n+1) × 24000. Stage 1 uses 239999, so
            // the tick reaches day 10.
            BlockPos site = site(Game.play("time " + (5 * (stage + 1) * 24000 - 1), "tick"));
            // The check is against 150 × 150 = 22500, so the compared value is a squared distance.
            for (BlockPos earlier : sites) assertTrue(site.m_123331_(earlier) >= 150 * 150, site + " near " + earlier);
            sites.add(site);
            // Answering stages 1 to 8 lets the next pass broadcast a new stage. Stage 9 is left
            // for the next test.
            if (stage < 9) Game.play("say " + CODE_WORDS[stage]);
        }
    }

    @Test
    @Order(4)
    void lastCodeWordEndsTheStory() throws InterruptedException {
        // Aggression is first raised to 10, so the final phrase can be seen to reset it to 0.
        assertTrue(Game.play("say сука").contains("АГРЕССИЯ! Новый уровень: 10"));
        String said = Game.play("say я помню обещание");
        assertFalse(said.contains("<Steve>"));
        assertEquals(0, WeW1919VisibleEntity.getAggressionLevel());

        // The closing lines follow 1.5 and 3 seconds later, while the server goes on ticking.
        long start = System.nanoTime();
        // One tick must take under a second, though the closing lines are due 1.5 and 3 seconds
        // later, so waiting for them does not hold up the tick.
        String closing = Game.play("tick", "render");
        long tookMillis = (System.nanoTime() - start) / 1_000_000;
        assertTrue(tookMillis < 1000, "one tick took " + tookMillis + " ms");
        assertTrue(closing.contains("§7§l[SYSTEM] §fИнициализация протокола завершения..."));
        assertFalse(closing.contains("Спасибо"));
        assertTrue(closing.contains("[ЗАГРУЗКА ПАМЯТИ...]"));
        // After 3.5 seconds both delayed lines are due. They must come on the next tick in order,
        // followed by the restored-world line.
        Thread.sleep(3500);
        String later = Game.play("tick");
        int second = later.indexOf("§4§lWeW1919: §rСпасибо... что вспомнили...");
        int third = later.indexOf("§4§lWeW1919: §rЯ отпускаю вас. И себя...");
        assertTrue(second >= 0 && second < third, later);
        assertTrue(later.indexOf("§a[SYSTEM] Мир восстановлен. Играйте спокойно.") > third);
        // Past 1439999 (60 × 24000 − 1) plus two ticks, swearing still adds no aggression.
        assertFalse(Game.play("time 1439999", "tick 2", "say сука").contains("АГРЕССИЯ"));
    }

    @Test
    @Order(5)
    void finaleScreenDarkensWithThreeCaptionsOver140Ticks() {
        // The finale packet is sent directly to Steve's client.
        HorrorModNetwork.sendToPlayer(new ActionPacket(ActionPacket.FINALE_SEQUENCE), Game.player(0));
        // The fill alpha climbs 2 per tick: 0x02 after 1 tick, 0x64 (100) after 50, 0xB4 (180)
        // after 90. After 140 ticks it is capped at 0xDC (220). The caption has changed by tick 50
        // and again by tick 90.
        assertFrame("tick", "argb 02050505", "§7§l[ЗАГРУЗКА ПАМЯТИ...]");
        assertFrame("tick 49", "argb 64050505", "§4§lWeW1919 §7§lисчезает...");
        assertFrame("tick 40", "argb B4050505", "§a§l[СИСТЕМА ВОССТАНОВЛЕНА]");
        assertFrame("tick 50", "argb DC050505", "§a§l[СИСТЕМА ВОССТАНОВЛЕНА]");
        // The tick after 140 ends the sequence, so nothing is filled.
        assertFalse(Game.play("tick", "render").contains("fill"));
    }

    private static void assertFrame(String ticks, String fill, String caption) {
        String frame = Game.play(ticks, "render");
        assertTrue(frame.contains("[draw] fill 0 0 427 240 " + fill), frame);
        assertEquals(1, Game.count(frame, "[draw] fill"), frame);
        // Captions are centred on the 427-pixel width at 6 pixels per visible character, with §
        // codes taking no width. '[СИСТЕМА ВОССТАНОВЛЕНА]' has 23 characters, or 138 pixels, so x
        // = (427 − 138) / 2 = 144 by integer division.
        int width = 6 * caption.replaceAll("§.", "").length();
        assertTrue(frame.contains("[draw] text \"" + caption + "\" at " + (427 - width) / 2 + " 110 colour FFFFFF"), frame);
    }

    @Test
    @Order(6)
    void aNewWorldStartsTheStoryAgain() {
        // A new world resets the story, so the first stage fires again at tick 120000.
        Game.play("newworld");
        assertTrue(Game.play("time 119999", "tick").contains(FIRST_STAGE));
    }
}
