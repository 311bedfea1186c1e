/*
 * Checks the two trap blocks by placing them under the player and teleporting onto them. The plain
 * trap plays a numbered scream with the matching texture for 25 ticks. The cursed trap blinds at
 * once and scares 40 ticks later, and a second cursed trap stepped on during the wait does not
 * restart it.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class TrapBlocksTest {
    private static final String SCREAMER = "[draw] texture horrormod:textures/screamers/screamer";

    private static boolean removed(int x, int y, int z) {
        // The block state is read from the first player's level, and a true result is taken as the
        // trap having removed itself.
        return Game.player(0).m_9236_().m_8055_(new BlockPos(x, y, z)).m_60795_();
    }

    @Test
    void triggerBlockShowsAScreamerWithItsSoundForTwentyFiveTicks() {
        Game.play("tick 30", "setblock 0 63 5 horrormod:trigger_block");
        // The number in the sound's name must reappear in the texture drawn, so each sound is
        // paired with its image.
        Matcher sound = Pattern.compile("\\[sound Steve] horrormod:scream(\\d+)").matcher(Game.play("tp 0 64 5"));
        assertTrue(sound.find());
        assertTrue(removed(0, 63, 5));
        // The screamer is still drawn 24 ticks after the step and gone after the 25th.
        assertTrue(Game.play("tick 24", "render").contains(SCREAMER + sound.group(1) + ".png at 0 0 size 427x240"));
        assertFalse(Game.play("tick", "render").contains(SCREAMER));
    }

    @Test
    void cursedBlockBlindsAtOnceAndScaresFortyClientTicksLater() {
        Game.play("tick 30", "setblock 0 63 -5 horrormod:cursed_trigger_block");
        String stepped = Game.play("tp 0 64 -5", "status");
        // Blindness 100 arrives on the step itself, with no sound yet.
        assertTrue(stepped.contains("effects [blindness 100]"));
        assertFalse(stepped.contains("[sound"));
        assertTrue(removed(0, 63, -5));
        // After 39 ticks nothing has played, and the 40th tick brings both the sound and the
        // texture.
        String waiting = Game.play("tick 39", "render");
        assertFalse(waiting.contains("[sound") || waiting.contains(SCREAMER));
        String scared = Game.play("tick", "render");
        assertTrue(scared.contains("[sound Steve] horrormod:scream") && scared.contains(SCREAMER));
    }

    @Test
    void cursedSequenceIsNotRestartedBySteppingOnAnother() {
        Game.play("tick 30", "setblock 0 63 -7 horrormod:cursed_trigger_block", "setblock 0 63 -8 horrormod:cursed_trigger_block");
        // The second trap is stepped on 30 ticks into the first one's 40. A restart would leave 40
        // more ticks of silence, but the scream comes within 10, and the second block is still
        // used up.
        Game.play("tp 0 64 -7", "tick 30", "tp 0 64 -8");
        assertTrue(Game.play("tick 10").contains("[sound Steve] horrormod:scream"));
        assertTrue(removed(0, 63, -8));
    }
}
