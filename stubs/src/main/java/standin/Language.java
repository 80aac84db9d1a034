// Part of the stand-in host: the English language files (assets/<namespace>/lang/en_us.json) on
// the class path, for Component.getString().
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.FormattedText;

/**
 * Reads only en_us.json, from every class-path copy per namespace, later ones overriding, unlike
 * Minecraft, which follows the chosen language; format fills %s, %n$s and %%, unknown keys return
 * themselves, and missing arguments become empty text.
 */
public final class Language {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> entries;

    private Language() {}

    /** Loads the language files of these namespaces; later ones win. */
    public static synchronized void load(Iterable<String> namespaces) {
        Map<String, String> all = new HashMap<>();
        for (String namespace : namespaces) {
            try {
                var files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                for (URL url : Collections.list(files)) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        all.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        entries = all;
    }

    public static synchronized boolean has(String key) {
        return entries != null && entries.containsKey(key);
    }

    /** The key's text with its arguments put in ({@code %s}, {@code %1$s}); the key itself when unknown. */
    public static synchronized String format(String key, Object... args) {
        String pattern = entries == null ? null : entries.get(key);
        if (pattern == null) return key;
        Matcher matcher = ARGUMENT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String text;
            if (matcher.group().equals("%%")) {
                text = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                text = arg instanceof FormattedText formatted ? formatted.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
