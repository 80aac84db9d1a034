// Stand-in for Minecraft's text formats.
package net.minecraft;

public enum ChatFormatting { BLACK, DARK_GRAY, GRAY, WHITE, YELLOW, RED, GREEN }
