// Stand-in for DataFixerUpper's Codec: the stand-in saves nothing, so a codec only names what it stores.
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> named(String name) {
        return new Codec<>() {
            @Override
            public String toString() { return name; }
        };
    }
}
