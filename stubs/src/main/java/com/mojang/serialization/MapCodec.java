// Stand-in for DataFixerUpper's MapCodec: here only the unit codec, which yields one fixed value.
package com.mojang.serialization;

public final class MapCodec<A> {
    private final A value;

    private MapCodec(A value) {
        this.value = value;
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(value);
    }

    /** What the codec decodes to. */
    public A decode() { return value; }
}
