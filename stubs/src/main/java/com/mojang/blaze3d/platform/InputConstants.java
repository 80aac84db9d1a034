// Stand-in for Minecraft's input constants: key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    public record Key(int value) {
        public int getValue() { return value; }
    }
}
