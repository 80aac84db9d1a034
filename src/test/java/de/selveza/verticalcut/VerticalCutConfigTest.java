/*
 * Tests loading and saving the shared VerticalCutConfig through verticalcut.json in the loader's
 * config directory. The test clears the private static instance by reflection so that get() reads
 * the file again, and it restores the instance in finally. defaults() copies every public instance
 * field from a new config into the shared one, and other tests use it to reset settings.
 */
package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 19: verticalcut.json is read once, repaired and written back clamped. */
public class VerticalCutConfigTest {
    public static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("verticalcut.json");

    @BeforeAll
    static void start() {
        Host.start();
    }

    /** Puts the defaults into the shared config. */
    public static VerticalCutConfig defaults() throws Exception {
        VerticalCutConfig config = VerticalCutConfig.get(), fresh = new VerticalCutConfig();
        // getFields returns public fields only. Static fields are skipped so the shared instance
        // reference itself is left alone.
        for (Field f : VerticalCutConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) f.set(config, f.get(fresh));
        }
        return config;
    }

    @Test
    void fileIsRepairedAndWrittenBackClamped() throws Exception {
        Field instance = VerticalCutConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        VerticalCutConfig shared = VerticalCutConfig.get();
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, "{\"visible\":false,\"margin\":-5,\"size\":300,\"opacity\":0,"
                    + "\"secondsPerCoal\":9999,\"corner\":\"MIDDLE\",\"figureColor\":\"PINK\",\"colorBlind\":true}");
            instance.set(null, null);
            VerticalCutConfig c = VerticalCutConfig.get();
            // Numbers are clamped: margin -5 becomes 0, size 300 becomes 256, opacity 0 becomes 1,
            // and 9999 seconds become 600. The unknown enum names fall back to TOP_LEFT and
            // YELLOW, and the booleans are kept.
            assertEquals(List.of(false, true, 0, 256, 1, 600, VerticalCutConfig.Corner.TOP_LEFT,
                    VerticalCutConfig.FigureColor.YELLOW), List.of(c.visible, c.colorBlind, c.margin, c.size,
                    c.opacity, c.secondsPerCoal, c.corner, c.figureColor));
            // Later get() calls return the loaded instance instead of reading the file again.
            assertSame(c, VerticalCutConfig.get());
            c.size = 1000;
            c.save();
            // save clamps as well, so size 1000 is written as 256.
            assertTrue(Files.readString(FILE).contains("\"size\": 256"));
            // A truncated object and an empty file both give the defaults (visible, size 128)
            // instead of throwing.
            for (String broken : new String[] {"{\"size\": 9", ""}) {
                Files.writeString(FILE, broken);
                instance.set(null, null);
                c = VerticalCutConfig.get();
                assertTrue(c.visible && c.size == 128, broken);
            }
        } finally {
            // Restores the old instance and writes the defaults, so this file does not change
            // later tests.
            instance.set(null, shared);
            defaults();
            VerticalCutConfig.get().save();
        }
    }
}
