// Stand-in for Minecraft's KeyMapping: a named key, pressed by its key code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final Category category;
    private int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /** A press of a key: every mapping bound to it counts a click. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key && key != -1) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public int getKey() { return key; }

    public void setKey(int key) { this.key = key; }

    /** The bound key's name: its character for a printable key code, else "Not Bound" or its number. */
    public Component getTranslatedKeyMessage() {
        if (key == -1) return Component.translatable("key.keyboard.unknown");
        if (key > 32 && key < 127) return Component.literal(String.valueOf((char) key));
        return Component.translatable("key.keyboard.code", key);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
