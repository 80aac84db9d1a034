// Stand-in for Minecraft's Font: every character is 6 pixels wide, lines are 9 high.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(this);

    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public StringSplitter getSplitter() { return splitter; }

    public List<FormattedCharSequence> split(FormattedText text, int width) {
        // Styles are dropped: each line keeps only its plain text.
        return splitter.wrap(text.getString(), width).stream().map(line -> (FormattedCharSequence) () -> line).toList();
    }
}
