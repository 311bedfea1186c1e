/*
 * Checks that screamers are drawn without repeats. Over two rounds of ten trap triggers, each
 * round must show all ten textures, so none repeats before the others have appeared.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ScreamerBagTest {
    @Test
    void eachOfTheTenScreamersShowsOnceBeforeAnyRepeats() {
        Pattern texture = Pattern.compile("textures/screamers/(screamer\\d+)\\.png at 0 0 size 427x240");
        for (int round = 0; round < 2; round++) {
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < 10; i++) {
                // Each pass places a trigger block under 0 64 3, steps onto it, renders the full
                // 427x240 screamer, waits 25 ticks for it to end and walks back to the origin.
                Matcher drawn = texture.matcher(Game.play("setblock 0 63 3 horrormod:trigger_block", "tp 0 64 3", "render", "tick 25", "tp 0 64 0"));
                assertTrue(drawn.find());
                shown.add(drawn.group(1));
            }
            assertEquals(Set.of("screamer1", "screamer2", "screamer3", "screamer4", "screamer5",
                    "screamer6", "screamer7", "screamer8", "screamer9", "screamer10"), shown);
        }
    }
}
