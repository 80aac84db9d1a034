// Stand-in for Minecraft's StringSplitter: wraps text by words at a width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final Font font;

    StringSplitter(Font font) {
        this.font = font;
    }

    /**
     * The style argument is ignored and lines come back unstyled; a newline is not a line break
     * here, unlike Minecraft's splitter.
     */
    public List<FormattedText> splitLines(FormattedText text, int width, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), width)) lines.add(FormattedText.of(line));
        return lines;
    }

    /** Breaks at spaces so each line fits; a word longer than the width is cut. */
    List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (font.width(joined) <= width) {
                line = new StringBuilder(joined);
                continue;
            }
            if (!line.isEmpty()) lines.add(line.toString());
            while (font.width(word) > width) {
                int fits = Math.max(1, width / Font.CHAR_WIDTH);
                lines.add(word.substring(0, fits));
                word = word.substring(fits);
            }
            line = new StringBuilder(word);
        }
        lines.add(line.toString());
        return lines;
    }
}
