// Stand-in for Minecraft's FormattedCharSequence: one wrapped line ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The line's characters, for the host's records of what was drawn. */
    String text();
}
