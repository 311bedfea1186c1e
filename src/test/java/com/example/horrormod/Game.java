package com.example.horrormod;

import com.example.horrormod.client.WeW1919VisibleEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Boots the game once per test JVM through the launcher's own loading, plays it through the
 * launcher's commands and returns what the players saw and heard.
 */
final class Game {
    private static boolean loaded;

    private Game() {
    }

    static String play(String... commands) {
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
        try {
            if (!loaded) {
                Main.load();
                loaded = true;
            }
            for (String command : commands) Main.command(command);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(console);
        }
        return seen.toString(StandardCharsets.UTF_8);
    }

    /**
     * Plays tick by tick until WeW1919 is present; returns what that last tick showed.
     */
    static String awaitVisit() {
        for (int i = 0; i < 40000; i++) {
            String seen = play("tick");
            if (WeW1919VisibleEntity.isPresent()) return seen;
        }
        throw new AssertionError("WeW1919 did not come within 40000 ticks");
    }

    static ServerPlayer player(int index) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(index);
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
