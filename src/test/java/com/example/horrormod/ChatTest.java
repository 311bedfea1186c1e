/*
 * Checks how chat and kills change WeW1919's aggression, on one game shared in annotation order,
 * so each test builds on the level the last one left. It covers the second-day gate, the swear
 * with its screamer, each phrase's reply and effect, the mostly failing apology, points per kill,
 * and the phase thresholds at 40 and 80.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.client.WeW1919Phase;
import com.example.horrormod.client.WeW1919VisibleEntity;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChatTest {
    private static int level() {
        return WeW1919VisibleEntity.getAggressionLevel();
    }

    @Test
    @Order(1)
    void nothingAnswersBeforeTheSecondDay() {
        // Every trigger here falls on the first day. Time 23998 plus one tick stops one tick short
        // of 24000, so nothing names WeW1919 and the level stays 0.
        String before = Game.play("say привет", "say сука", "say ты здесь?", "kill zombie", "time 23998", "tick");
        assertFalse(before.contains("WeW1919"));
        assertEquals(0, level());
        // The tick that reaches 24000 prints the join line once. Jumping to the third day does not
        // print it again.
        assertTrue(Game.play("tick").contains("[chat Steve] §4§l✦ §cWeW1919 §4§lприсоединился к миру ✦"));
        assertFalse(Game.play("time 48000", "tick").contains("присоединился"));
    }

    @Test
    @Order(2)
    void swearAddsTenAndSendsAScreamer() {
        int before = level();
        // status lists the player's effects, where the swear's darkness for 100 shows.
        String said = Game.play("say ну блять", "status");
        assertTrue(said.contains("[chat Steve] §c[WeW1919] АГРЕССИЯ! Новый уровень: " + (before + 10)));
        assertTrue(said.contains("[chat Steve] §4§lWeW1919: §rмолчи.."));
        assertTrue(said.contains("darkness 100"));
        // The screamer's sound and texture are checked in the next tick and frame.
        String next = Game.play("tick", "render");
        assertTrue(next.contains("[sound Steve] horrormod:scream") && next.contains("[draw] texture horrormod:textures/screamers/"));
    }

    @Test
    @Order(3)
    void eachPhraseGetsItsAnswerAndItsTypesEffect() {
        Game.play("tick 300");
        String normal = Game.play("say Привет", "status");
        // Matching ignores case, since 'Привет' is answered. A plain greeting gets a reply but
        // gives no effect.
        assertTrue(normal.contains("[chat Steve] §4§lWeW1919: §r пр...иивет."));
        assertTrue(normal.contains("effects []"));

        assertTrue(Game.play("say как жизнь?", "status").contains("effects [darkness 200]"));
        assertTrue(Game.play("say ты здесь?").contains("[world] lightning_bolt at 0.0 64.0 0.0"));
        // This trigger phrase gives blindness together with slowness in one status line.
        assertTrue(Game.play("say GreyMoth", "status").contains("blindness 100, slowness 3 100"));

        int before = level();
        // This phrase adds 5, not 10, and still sends a scream on the next tick.
        String rage = Game.play("say что ты хочешь", "tick");
        assertTrue(rage.contains("§4§lWeW1919: §r твою.. душу..") && rage.contains("[sound Steve] horrormod:scream"));
        assertEquals(before + 5, level());
    }

    @Test
    @Order(4)
    void apologyMostlyFails() {
        int answered = 0;
        int failed = 0;
        // The apology's outcome varies, so 40 tries are sampled. The two counts together must
        // reach 40, and at least 30 must be failures.
        for (int i = 0; i < 40; i++) {
            String said = Game.play("say прости меня");
            if (said.contains("§c[WeW1919] §4Слова... пусты...")) failed++;
            if (said.contains("§a[WeW1919] §2Твои слова... услышаны...")) answered++;
        }
        assertEquals(40, answered + failed);
        assertTrue(failed >= 30, failed + " of 40 failed");
    }

    @Test
    @Order(5)
    void killByThePlayerAddsOneToThree() {
        for (int i = 0; i < 20; i++) {
            int before = level();
            // Each of the 20 kills must add between 1 and 3, measured against the level just
            // before that kill.
            Game.play("kill zombie");
            assertTrue(level() - before >= 1 && level() - before <= 3, "from " + before + " to " + level());
        }
    }

    @Test
    @Order(6)
    void phaseFollowsTheAggressionThresholds() {
        // In creative the amulet is kept after each use, so looping use drains whatever level
        // earlier tests left down to 0.
        Game.play("creative", "give horrormod:creepy_amulet");
        while (level() > 0) Game.play("use");
        assertEquals(WeW1919Phase.INACTIVE, WeW1919VisibleEntity.getCurrentPhase());
        // Each 'что ты хочешь' adds exactly 5, so sixteen steps walk the level from 5 to 80. Below
        // 40 the phase is WATCHING, from 40 it is AGGRESSIVE, and at 80 it is LETHAL.
        for (int level = 5; level <= 80; level += 5) {
            Game.play("say что ты хочешь");
            assertEquals(level, level());
            WeW1919Phase expected = level >= 80 ? WeW1919Phase.LETHAL : level >= 40 ? WeW1919Phase.AGGRESSIVE : WeW1919Phase.WATCHING;
            assertEquals(expected, WeW1919VisibleEntity.getCurrentPhase(), "at " + level);
        }
    }
}
