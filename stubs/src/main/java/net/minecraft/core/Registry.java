// Stand-in for Minecraft's registries: a map of ids to values, with tags bound by the host.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Never frozen here, so late registration succeeds; Minecraft's frozen built-in registries
        // throw.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public Identifier getKey(T value) { return ids.get(value); }

    public T getValue(Identifier id) { return byId.get(id); }

    public Set<Identifier> keySet() { return byId.keySet(); }

    /** Puts values into a tag, as a data pack's tag file would. */
    @SafeVarargs
    public final void bind(TagKey<T> tag, T... values) {
        Set<T> members = tags.computeIfAbsent(tag, t -> Collections.newSetFromMap(new IdentityHashMap<>()));
        members.addAll(List.of(values));
    }

    public boolean isIn(T value, TagKey<T> tag) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    /**
     * Makes a new tagged holder each call, even for an unregistered value; Minecraft reuses a
     * registered value's reference holder.
     */
    public Holder<T> wrapAsHolder(T value) {
        List<TagKey<T>> of = new ArrayList<>();
        tags.forEach((tag, members) -> { if (members.contains(value)) of.add(tag); });
        return new Holder<>(value, of);
    }
}
