// Stand-in for Forge's packet distributor: which players' clients a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(arg -> {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    });
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(arg -> List.of(arg.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget noArg() {
        return new PacketTarget(targets.apply(() -> null));
    }

    public PacketTarget with(Supplier<T> arg) {
        return new PacketTarget(targets.apply(arg));
    }

    /**
     * Holds a player list fixed when made, while Forge's PacketTarget holds a packet sender
     * instead.
     */
    public record PacketTarget(List<ServerPlayer> players) {}
}
