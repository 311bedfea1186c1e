// Stand-in for Forge's SimpleChannel: each message is written with its id and encoder, and read
// back on every receiving client with that id's decoder before its handler runs.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byId.put(id, message);
        byType.put(type, message);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass());
        ByteBuf data = Unpooled.buffer();
        data.writeByte(sent.id());
        sent.encoder().accept(message, new FriendlyByteBuf(data));
        for (ServerPlayer player : target.players()) {
            // Players without a client of their own here receive nothing that could be seen.
            if (player.client == null) continue;
            // Each target's copy is decoded and handled at once on the sending thread; Forge sends
            // it over the connection, and the client reads it later.
            ByteBuf received = data.copy();
            Message<Object> read = (Message<Object>) byId.get((int) received.readUnsignedByte());
            Object decoded = read.decoder().apply(new FriendlyByteBuf(received));
            NetworkEvent.Context context = new NetworkEvent.Context(player.client);
            read.handler().accept(decoded, () -> context);
        }
    }
}
