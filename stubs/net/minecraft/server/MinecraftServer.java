// Stand-in for the game's integrated server: its overworld, its players, its task queue and its tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private boolean published;

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Queues the task for the server thread, from any thread; it runs at the next tick, in order. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean isPublished() {
        return published;
    }

    /** Opens the game to LAN. */
    public void publish() {
        published = true;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (int due = tasks.size(); due > 0; due--) tasks.poll().run();
        for (ServerPlayer player : playerList.m_11314_()) player.tickEffects();
        overworld.setDayTime(overworld.m_46468_() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
