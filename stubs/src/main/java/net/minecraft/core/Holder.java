// Stand-in for Minecraft's Holder: a value with the tags it is in.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public final class Holder<T> {
    private final T value;
    private final List<TagKey<T>> tags;

    Holder(T value, List<TagKey<T>> tags) {
        this.value = value;
        this.tags = tags;
    }

    public static <T> Holder<T> direct(T value) {
        return new Holder<>(value, List.of());
    }

    public T value() { return value; }

    public Stream<TagKey<T>> tags() { return tags.stream(); }
}
