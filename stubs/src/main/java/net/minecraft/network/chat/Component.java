// Stand-in for Minecraft's text Component: literal or translatable text with a style; getString()
// resolves translation keys from the language files on the class path.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import standin.Language;

public final class Component implements FormattedText {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final Style style;

    private Component(String literal, String key, Object[] args, Style style) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0], Style.EMPTY);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args, Style.EMPTY);
    }

    public static Component empty() {
        return literal("");
    }

    public Component withStyle(ChatFormatting format) {
        return new Component(literal, key, args, new Style(format));
    }

    public Style getStyle() { return style; }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }

    @Override
    public String getString() {
        return key == null ? literal : Language.format(key, args);
    }

    @Override
    public String toString() { return getString(); }
}
