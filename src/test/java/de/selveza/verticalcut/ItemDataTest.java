/*
 * Checks the mod's item assets and recipe data against the item registry. items() collects the
 * registered verticalcut item paths, and each test reads JSON resources from the classpath: item
 * definitions lead to model files, models lead to layer0 textures, and recipe files lead to result
 * ids and an upgrade map. strings() flattens nested JSON so every referenced id can be checked.
 * Host.start runs once before all tests, and Host.join runs before each.
 */
package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import de.selveza.verticalcut.client.OnTrack;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 20: the items' names, definitions, models, textures and recipes. */
class ItemDataTest {
    @BeforeAll
    static void start() { Host.start(); }

    @BeforeEach
    void join() { Host.join(); }

    /**
     * Resolves a path against the test class loader and returns null when nothing lies there.
     */
    static URL url(String p) { return ItemDataTest.class.getClassLoader().getResource(p); }

    static JsonObject json(String p) throws Exception {
        // Asserting first makes a missing file fail with its path as the message, rather than with
        // a NullPointerException from openStream.
        assertNotNull(url(p), p);
        try (var in = new InputStreamReader(url(p).openStream())) { return JsonParser.parseReader(in).getAsJsonObject(); }
    }

    /**
     * Throws if the key is absent or the value is not a primitive, so a missing field fails the
     * test.
     */
    static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    /**
     * Maps a namespaced id to an asset path. For example, file("models",
     * "verticalcut:item/iron_crt", ".json") gives assets/verticalcut/models/item/iron_crt.json.
     */
    static String file(String dir, String id, String ext) {
        var i = Identifier.parse(id);
        return "assets/" + i.getNamespace() + "/" + dir + "/" + i.getPath() + ext;
    }

    // string values under this key (any key when null)
    static List<String> strings(JsonElement e, String key, List<String> out) {
        // Recurses into arrays and objects. With a key set, a primitive under another key goes to
        // the recursive call, which adds nothing, so only matching primitives reach out.
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> strings(c, key, out));
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> {
            var v = en.getValue();
            if (v.isJsonPrimitive() && (key == null || key.equals(en.getKey()))) out.add(v.getAsString());
            else strings(v, key, out);
        });
        // Only a bare primitive reaches this, either at the top or as an array element. With a key
        // set, primitive array elements are dropped.
        if (key == null && e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    static Set<String> items() {
        var ids = new TreeSet<String>();
        // Keeps only paths, sorted by the TreeSet; for example, verticalcut:iron_crt becomes
        // iron_crt. Other namespaces are skipped.
        for (var id : BuiltInRegistries.ITEM.keySet()) if (id.getNamespace().equals("verticalcut")) ids.add(id.getPath());
        return ids;
    }

    @Test
    void everyItemHasNameDefinitionModelsAndTextures() throws Exception {
        // The registry must hold exactly 11 verticalcut items.
        assertEquals(11, items().size());
        for (var item : items()) {
            assertTrue(standin.Language.has(BuiltInRegistries.ITEM.getValue(VerticalCut.id(item)).getDescriptionId()), item);
            var model = json("assets/verticalcut/items/" + item + ".json").getAsJsonObject("model");
            // Collects every "model" string in the definition, including the branches nested under
            // a condition.
            var models = strings(model, "model", new ArrayList<>());
            assertTrue(models.contains("verticalcut:item/" + item), item);
            // CRT definitions must be a condition on verticalcut:on_track with exactly two models,
            // one of them the item's own.
            if (item.endsWith("_crt")) {
                assertEquals("minecraft:condition", s(model, "type"), item);
                assertEquals("verticalcut:on_track", s(model, "property"), item);
                // The property id must resolve to the registered OnTrack condition, not merely
                // appear in the JSON.
                assertInstanceOf(OnTrack.class, ConditionalItemModelProperties.byId(Identifier.parse(s(model, "property"))));
                assertEquals(2, models.size(), item);
            }
            for (var m : models) {
                // Each model's layer0 texture id becomes a png path that must exist and decode as
                // an image.
                String png = file("textures", s(json(file("models", m, ".json")).getAsJsonObject("textures"), "layer0"), ".png");
                assertNotNull(url(png), png);
                assertNotNull(ImageIO.read(url(png)), png);
            }
        }
    }

    @Test
    void recipesMakeEveryItemAndUpgradeTheTubeTierByTier() throws Exception {
        var made = new TreeSet<String>();
        var upgrade = new HashMap<String, String>();
        // Lists the recipe directory through a file-system Path, which needs the resources
        // unpacked rather than inside a jar.
        try (var files = Files.list(Path.of(url("data/verticalcut/recipe").toURI()))) {
            for (var file : files.toList()) {
                var r = json("data/verticalcut/recipe/" + file.getFileName());
                for (String s : strings(r, null, new ArrayList<>())) {
                    // Every verticalcut: id anywhere in a recipe must be a registered item.
                    // substring(12) strips the 12-character "verticalcut:" prefix.
                    if (s.startsWith("verticalcut:")) assertTrue(items().contains(s.substring(12)), file + ": " + s);
                }
                String result = s(r.getAsJsonObject("result"), "id").substring(12);
                made.add(result);
                // Transmute recipes must use the tube of the result's tier as material. Transmute
                // and smithing recipes both map their input or base to their result. Any other
                // recipe must be shaped.
                switch (s(r, "type")) {
                    case "minecraft:crafting_transmute" -> {
                        assertEquals("verticalcut:" + result.replace("_crt", "_tube"), s(r, "material"));
                        upgrade.put(s(r, "input").substring(12), result);
                    }
                    case "minecraft:smithing_transform" -> upgrade.put(s(r, "base").substring(12), result);
                    default -> assertEquals("minecraft:crafting_shaped", s(r, "type"), "" + file);
                }
            }
        }
        // Every item must be the result of some recipe.
        assertEquals(items(), made);
        // Follows the upgrade map from stone_crt and removes each step taken, so a cycle ends
        // instead of looping.
        var chain = new ArrayList<>(List.of("stone_crt"));
        while (upgrade.containsKey(chain.getLast())) chain.add(upgrade.remove(chain.getLast()));
        assertEquals(List.of("stone_crt", "copper_crt", "iron_crt", "gold_crt", "diamond_crt", "netherite_crt"), chain);
        // An empty remainder means no upgrade lies outside the single chain.
        assertEquals(Map.of(), upgrade);
    }
}
