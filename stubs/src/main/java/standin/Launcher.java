// Part of the stand-in host, standing in for Fabric Loader: reads fabric.mod.json from the class
// path, loads the language files, and creates and calls the main, then client, then modmenu
// entrypoints by class name.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    /** The mod's id from fabric.mod.json. */
    public static String modId;
    /** The objects of the modmenu entrypoints. */
    public static final List<ModMenuApi> MOD_MENU = new ArrayList<>();

    private Launcher() {}

    static JsonObject readJson(ClassLoader loader, String name) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void launch() throws ReflectiveOperationException, IOException {
        JsonObject mod = readJson(Launcher.class.getClassLoader(), "fabric.mod.json");
        modId = mod.get("id").getAsString();
        Language.load(List.of("minecraft", modId));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entrypoint : create(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : create(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        for (Object entrypoint : create(entrypoints, "modmenu")) MOD_MENU.add((ModMenuApi) entrypoint);
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        if (entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }
}
