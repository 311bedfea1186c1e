// Stand-in for the game's InteractionResultHolder: the result of a use and its object.
package net.minecraft.world;

public record InteractionResultHolder<T>(String result, T object) {
    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>("success", object);
    }
}
