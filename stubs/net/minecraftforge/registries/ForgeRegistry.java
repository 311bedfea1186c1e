// Stand-in for Forge's registry: the entries of one registry by id, in registration order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    /**
     * The registry under this key, made on first use.
     */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /**
     * Every registry, in the order they were made.
     */
    public static List<ForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation id, V value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        // An unknown id gives null here; Forge's block and item registries give their default,
        // air.
        return entries.get(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        // An unregistered value gives null here; Forge's defaulted registries give their default
        // key.
        return null;
    }

    @Override
    public Collection<V> getValues() {
        return entries.values();
    }
}
