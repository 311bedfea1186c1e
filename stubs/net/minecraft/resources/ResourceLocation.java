// Stand-in for the game's ResourceLocation: a namespaced id, written namespace:path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /**
     * Parses "namespace:path"; without a namespace the game's own, minecraft, is meant.
     */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
