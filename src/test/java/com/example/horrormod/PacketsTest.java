/*
 * Checks the network path between server and client. After the world is published, the client's
 * copy of aggression changes only once a tick runs the sync packet's work. A packet sent to one
 * player plays only on that player's client.
 */
package com.example.horrormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.horrormod.client.WeW1919Phase;
import com.example.horrormod.client.WeW1919VisibleEntity;
import com.example.horrormod.network.ActionPacket;
import com.example.horrormod.network.HorrorModNetwork;

import org.junit.jupiter.api.Test;

class PacketsTest {
    @Test
    void afterPublishingTheClientShowsTheStateTheSyncPacketBrought() {
        // publish comes before the swear, so the server's new level of 10 reaches the client as a
        // packet rather than directly.
        Game.play("time 24000", "tick", "publish", "say сука");
        // The server is at 10 now; the client has not yet run the packet's work.
        assertEquals(0, WeW1919VisibleEntity.getAggressionLevel());
        Game.play("tick");
        assertEquals(10, WeW1919VisibleEntity.getAggressionLevel());
        assertEquals(WeW1919Phase.WATCHING, WeW1919VisibleEntity.getCurrentPhase());

        // Once a visit starts, WeW1919 stands exactly 7 blocks from the origin, and the HUD shows
        // the synced WATCHING text and the level 10.
        Game.awaitVisit();
        assertEquals(7.0, Math.hypot(WeW1919VisibleEntity.getNpcX(), WeW1919VisibleEntity.getNpcZ()), 1e-9);
        String frame = Game.play("render");
        assertTrue(frame.contains("[draw] text \"§4§l✦ §cWeW1919 §4§lнаблюдает ✦\""));
        assertTrue(frame.contains("[draw] text \"§7Уровень: §c 10\""));
    }

    @Test
    void sendToPlayerReachesOnlyThatPlayersClient() {
        // Alex joins as player 1. A screamer sent to him gives Steve no sound, while the same
        // packet sent to player 0 plays on the next tick.
        Game.play("join Alex", "tick 30");
        HorrorModNetwork.sendToPlayer(new ActionPacket(ActionPacket.TRIGGER_SCREAMER), Game.player(1));
        assertFalse(Game.play("tick").contains("[sound Steve]"));
        HorrorModNetwork.sendToPlayer(new ActionPacket(ActionPacket.TRIGGER_SCREAMER), Game.player(0));
        assertTrue(Game.play("tick").contains("[sound Steve] horrormod:scream"));
    }
}
