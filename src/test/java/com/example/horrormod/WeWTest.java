/*
 * Follows WeW1919's visits through its phases in annotation order, on one shared game, raising
 * aggression with swears between tests. Each visit is awaited tick by tick. The NPC's position,
 * the HUD lines and the figure quad in the rendered frame are then checked against the phase.
 * INACTIVE draws nothing. WATCHING darkens a player who comes close. AGGRESSIVE strikes lightning
 * at most once per 300 ticks. LETHAL hunts the nearest player, hits within two blocks and breaks
 * nearby blocks but not bedrock. A new world resets all of this.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.client.WeW1919VisibleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WeWTest {
    /**
     * Matches one vertex of the figure: group 1 is x, 2 is the height y, 3 is z and 4 is the
     * alpha. The colour is fixed white, so only alpha differs by phase.
     */
    private static final Pattern VERTEX = Pattern.compile("\\[draw] vertex (\\S+) (\\S+) (\\S+) rgba 1.00 1.00 1.00 (\\S+) uv \\d \\d entity_translucent horrormod:textures/entity/wew1919.png");

    private static double npcX() {
        return WeW1919VisibleEntity.getNpcX();
    }

    private static double npcZ() {
        return WeW1919VisibleEntity.getNpcZ();
    }

    /** The HUD's two lines: the phase right-aligned 10 pixels from the edge, the level under it. */
    private static void assertHud(String frame, String phaseText) {
        // With § codes removed, '✦ WeW1919 наблюдает ✦' has 21 characters, or 126 pixels, so x =
        // 427 − 126 − 10 = 291. The level line starts at the same x, 10 pixels lower.
        int x = 427 - 6 * phaseText.replaceAll("§.", "").length() - 10;
        assertTrue(frame.contains("[draw] text \"" + phaseText + "\" at " + x + " 10 colour FF0000"), frame);
        assertTrue(frame.contains("[draw] text \"§7Уровень: §c " + WeW1919VisibleEntity.getAggressionLevel() + "\" at " + x + " 20 colour FFFFFF"), frame);
    }

    /** The figure's one quad: its alpha and its height in blocks. */
    private static void assertFigure(String frame, String alpha, double minHeight, double maxHeight) {
        Matcher vertex = VERTEX.matcher(frame);
        List<Double> heights = new ArrayList<>();
        while (vertex.find()) {
            assertEquals(alpha, vertex.group(4));
            heights.add(Double.parseDouble(vertex.group(2)));
        }
        // Exactly four vertices means one quad, each at the expected alpha.
        assertEquals(4, heights.size(), frame);
        // The height is the spread between the highest and lowest y, within 0.02 either way: 4.5
        // watching, 5.4 aggressive, 6.12 to 6.48 lethal.
        double height = heights.stream().mapToDouble(h -> h).max().getAsDouble() - heights.stream().mapToDouble(h -> h).min().getAsDouble();
        assertTrue(height >= minHeight - 0.02 && height <= maxHeight + 0.02, "height " + height);
    }

    private static void swear(int times) {
        for (int i = 0; i < times; i++) Game.play("say сука");
    }

    @Test
    @Order(1)
    void arrivesOnTheSecondDayAndAppearsSevenBlocksBehindAPlayer() {
        // One tick before 24000 there is no join line, and the tick that reaches 24000 prints it.
        assertFalse(Game.play("time 23998", "tick").contains("присоединился"));
        assertTrue(Game.play("tick").contains("§4§l✦ §cWeW1919 §4§lприсоединился к миру ✦"));
        String arrived = Game.awaitVisit();
        assertTrue(arrived.matches("(?s).*§4§lWeW1919: §r (я здесь|привет|обернись)\\.\\.\\. .*"), arrived);
        // Steve looks along +z, so behind him is -z, within 20 degrees.
        assertEquals(7.0, Math.hypot(npcX(), npcZ()), 1e-9);
        // 7 × cos 20° ≈ 6.58, so z at most −6.58 keeps the NPC within 20 degrees of straight
        // behind.
        assertTrue(npcZ() <= -7 * Math.cos(Math.toRadians(20)) + 1e-9);
        assertEquals(64.0, WeW1919VisibleEntity.getNpcY());
        // INACTIVE: neither HUD line nor figure.
        assertFalse(Game.play("render").contains("[draw]"));
        // At level 0 the visit is over within 600 ticks.
        Game.play("tick 600");
        assertFalse(WeW1919VisibleEntity.isPresent());
    }

    @Test
    @Order(2)
    void watchingDarkensAPlayerWhoComesNearAndLeaves() {
        // One swear gives 10, the WATCHING phase: HUD lines and a 0.40-alpha figure 4.5 high, with
        // no floating name.
        swear(1);
        Game.awaitVisit();
        String frame = Game.play("render");
        assertHud(frame, "§4§l✦ §cWeW1919 §4§lнаблюдает ✦");
        assertFigure(frame, "0.40", 4.5, 4.5);
        assertFalse(frame.contains("[draw] text \"§4§lWeW1919\""));

        // At 4.5 blocks the visit goes on. At 1.5 the player gets darkness 200 and the visit ends
        // on that tick.
        Game.play("tp " + npcX() + " 64 " + (npcZ() + 4.5), "tick");
        assertTrue(WeW1919VisibleEntity.isPresent());
        assertTrue(Game.play("tp " + npcX() + " 64 " + (npcZ() + 1.5), "tick", "status").contains("darkness 200"));
        assertFalse(WeW1919VisibleEntity.isPresent());
        // The swear's screamer may still be on screen; only the HUD and the figure must be gone.
        String after = Game.play("render");
        assertFalse(after.contains("[draw] text \"") || after.contains("[draw] vertex"), after);
        Game.play("tp 0 64 0");
    }

    @Test
    @Order(3)
    void aggressiveStrikesWithinTwentyBlocksAtMostOncePer300Ticks() {
        // Three more swears take 10 to 40, the AGGRESSIVE threshold.
        swear(3);
        String arrived = Game.awaitVisit();
        // The arrival strikes lightning at Steve's position at the origin and blinds him for 160.
        assertTrue(arrived.contains("[world] lightning_bolt at 0.0 64.0 0.0"), arrived);
        assertTrue(Game.play("status").contains("blindness 160"));
        String frame = Game.play("render");
        assertHud(frame, "§4§l✦ §cWeW1919 §4§lагрессивен ✦");
        assertFigure(frame, "0.80", 5.4, 5.4);
        assertTrue(frame.contains("[draw] text \"§4§lWeW1919\""));
        // Turned to look along -x, Steve sees the name run across the view, over the figure's axis.
        String turned = Game.play("tp 0 64 0 90", "render", "tp 0 64 0 0");
        Matcher name = Pattern.compile("\\[draw] text \"§4§lWeW1919\" at (\\S+) ").matcher(turned);
        assertTrue(name.find(), turned);
        Matcher vertex = VERTEX.matcher(turned);
        while (vertex.find()) assertEquals(Double.parseDouble(vertex.group(1)), Double.parseDouble(name.group(1)), 0.01, turned);

        // Over 2000 ticks any two strikes must be at least 300 apart, and at least one must
        // happen. lastStrike starts at 0, so even the first strike must come at tick 300 or later.
        int lastStrike = 0;
        for (int tick = 1; tick <= 2000; tick++) {
            if (Game.play("tick").contains("lightning_bolt")) {
                assertTrue(tick - lastStrike >= 300, "strikes at " + lastStrike + " and " + tick);
                lastStrike = tick;
            }
        }
        assertTrue(lastStrike > 0);
    }

    @Test
    @Order(4)
    void lethalHuntsTheNearestPlayerAndHitsWithinTwoBlocks() {
        while (WeW1919VisibleEntity.isPresent()) Game.play("tick");
        // Four swears take 40 to 80, LETHAL.
        swear(4);
        // Alex joins and stands 40 blocks out along x, giving the hunt two players to choose from.
        Game.play("join Alex", "tp 40 64 0");
        String frame = Game.awaitVisit() + Game.play("render");
        assertHud(frame, "§4§l✦ §cWeW1919 §4§lСМЕРТЕЛЬНО ОПАСЕН ✦");
        assertFigure(frame, "1.00", 6.12, 6.48);
        assertTrue(frame.contains("[draw] text \"§4§k§lWWW§r §4§lWeW1919 §4§k§lWWW\""));
        // From 95 blocks out along x no figure vertex is drawn.
        assertFalse(Game.play("tp 95 64 0", "render").contains("[draw] vertex"));
        Game.play("tp 40 64 0");

        ServerPlayer steve = Game.player(0), alex = Game.player(1);
        // The player with the smaller m_20275_ to the NPC is taken as hunted, and its square root
        // is used as the distance.
        ServerPlayer hunted = steve.m_20275_(npcX(), 64, npcZ()) < alex.m_20275_(npcX(), 64, npcZ()) ? steve : alex;
        double before = Math.sqrt(hunted.m_20275_(npcX(), 64, npcZ()));
        Game.play("tick");
        // One tick moves the NPC exactly 0.45 blocks straight toward the hunted player.
        assertEquals(before - 0.45, Math.sqrt(hunted.m_20275_(npcX(), 64, npcZ())), 1e-6);
        for (int tick = 0; tick < 40; tick++) {
            double distance = Math.sqrt(hunted.m_20275_(npcX(), 64, npcZ()));
            String seen = Game.play("tick");
            // The first hit must land from under 2 blocks and be either 6 magic or 100 generic
            // damage, with a sound played to Steve.
            if (seen.contains("[hurt ")) {
                assertTrue(distance < 2, "hit from " + distance);
                assertTrue(seen.matches("(?s).*\\[hurt " + hunted.name + "] (6\\.0 magic|100\\.0 generic).*"), seen);
                assertTrue(seen.contains("[sound Steve] minecraft:f_11922_"));
                return;
            }
        }
        throw new AssertionError("no hit within 40 ticks");
    }

    @Test
    @Order(5)
    void lethalBreaksBlocksAroundItButSparesUnbreakableOnes() {
        Level level = Game.player(0).m_9236_();
        int x = 0, z = 0;
        // A visit that ends on this very tick moves nothing; then the next visit is taken.
        for (int attempt = 0; attempt < 5 && (attempt == 0 || !WeW1919VisibleEntity.isPresent()); attempt++) {
            if (!WeW1919VisibleEntity.isPresent()) Game.awaitVisit();
            ServerPlayer nearest = null;
            for (ServerPlayer p : List.of(Game.player(0), Game.player(1))) {
                if (nearest == null || p.m_20275_(npcX(), 64, npcZ()) < nearest.m_20275_(npcX(), 64, npcZ())) nearest = p;
            }
            // The next step is 0.45 along the line to the nearest player, and flooring that point
            // gives the block column entered. Stone goes one east at 64 and one west and south at
            // 65, with bedrock one west at 64.
            double angle = Math.atan2(nearest.m_20189_() - npcZ(), nearest.m_20185_() - npcX());
            x = (int) Math.floor(npcX() + Math.cos(angle) * 0.45);
            z = (int) Math.floor(npcZ() + Math.sin(angle) * 0.45);
            Game.play("setblock " + (x + 1) + " 64 " + z + " minecraft:stone", "setblock " + (x - 1) + " 65 " + (z + 1) + " minecraft:stone",
                    "setblock " + (x - 1) + " 64 " + z + " minecraft:bedrock", "tick");
        }
        // After that tick both stones are gone, while the bedrock remains.
        assertTrue(level.m_8055_(new BlockPos(x + 1, 64, z)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(x - 1, 65, z + 1)).m_60795_());
        assertFalse(level.m_8055_(new BlockPos(x - 1, 64, z)).m_60795_());
    }

    @Test
    @Order(6)
    void aNewWorldStartsCalmAndWeW1919ArrivesOnItsSecondDay() {
        // A new world clears aggression and any visit. 23999 plus one tick reaches 24000, the
        // second day, and the join line returns.
        Game.play("newworld");
        assertEquals(0, WeW1919VisibleEntity.getAggressionLevel());
        assertFalse(WeW1919VisibleEntity.isPresent());
        assertTrue(Game.play("time 23999", "tick").contains("§4§l✦ §cWeW1919 §4§lприсоединился к миру ✦"));
    }
}
