// Stand-in for Forge's event bus interface (eventbus 6).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A Class registers its static @SubscribeEvent methods, any other object its instance ones.
     */
    void register(Object target);

    /**
     * One listener; its event type is the consumer's type argument.
     */
    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Calls each listener whose event type accepts the event, in the order they were registered.
     * Returns whether the event was canceled.
     */
    boolean post(Event event);
}
