/*
 * Runs one shared game in annotation order, so each test starts at the aggression level the
 * previous test left. Anger climbs to 45. One survival use of the amulet lowers it by 10 and uses
 * up the item. A creative use lowers it again but keeps the item in hand. Further uses stop at
 * zero and report full calm.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.client.WeW1919Phase;
import com.example.horrormod.client.WeW1919VisibleEntity;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AmuletTest {
    private static final String CALM = "[chat Steve] §a[Амулет] §2WeW1919 полностью успокоился!";

    @Test
    @Order(1)
    void amuletLowersAggressionByTenAndIsUsedUp() {
        // The time jump plus one tick reaches the second day, when WeW1919 first reacts. Four
        // swears at 10 each give the 40 asserted next, and the last phrase adds 5, for 45.
        String angered = Game.play("time 24000", "tick", "say сука", "say сука", "say сука", "say сука", "say что ты хочешь");
        assertTrue(angered.contains("АГРЕССИЯ! Новый уровень: 40"));
        assertEquals(WeW1919Phase.AGGRESSIVE, WeW1919VisibleEntity.getCurrentPhase());

        // 45 minus 10 gives 35. That is under the 40 needed for AGGRESSIVE, so the phase drops to
        // WATCHING, and in survival the single amulet leaves the hand empty.
        String used = Game.play("give horrormod:creepy_amulet", "use");
        assertTrue(used.contains("[chat Steve] §e[Амулет] §eАгрессия снижена на 10. Текущий уровень: 35"));
        assertTrue(used.contains("[hand Steve] empty"));
        assertEquals(WeW1919Phase.WATCHING, WeW1919VisibleEntity.getCurrentPhase());
    }

    @Test
    @Order(2)
    void amuletStaysInCreativeMode() {
        // 35 minus 10 gives 25. In creative the amulet stays in hand, so the next test can keep
        // calling use without another give.
        String used = Game.play("creative", "give horrormod:creepy_amulet", "use");
        assertTrue(used.contains("Текущий уровень: 25"));
        assertTrue(used.contains("[hand Steve] 1 horrormod:creepy_amulet"));
    }

    @Test
    @Order(3)
    void aggressionNeverFallsBelowZero() {
        // From 25, two uses reach 5. The third would give -5 but stops at 0 with the calm message,
        // and a fourth at 0 stays at 0 and prints the same message.
        Game.play("use", "use");
        assertTrue(Game.play("use").contains(CALM));
        assertEquals(0, WeW1919VisibleEntity.getAggressionLevel());
        assertTrue(Game.play("use").contains(CALM));
        assertEquals(0, WeW1919VisibleEntity.getAggressionLevel());
        assertEquals(WeW1919Phase.INACTIVE, WeW1919VisibleEntity.getCurrentPhase());
    }
}
