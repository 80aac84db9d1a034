/*
 * Drives the mod's key bindings through the host, each press being a click on a key code followed
 * by one tick, then checks the config, the frame, the open screen and the sounds. The codes used
 * are 25 to show or hide, 5 to zoom, 10 to open the tube's menu, and 13 and 14 for the spyglass
 * and compass modules. Opacity and settings start unbound, so the first test binds them to 900 and
 * 901 and unbinds them in finally, leaving later tests as they found them.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.*;
import java.nio.file.Files;
import java.util.*;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 11: the keys. */
class KeysTest implements Hud {
    static void press(int key) {
        KeyMapping.click(key);
        Host.tick();
    }

    /**
     * Blank means every pixel is 0 and nothing else was drawn, neither items nor text.
     */
    static boolean blank() {
        var f = Host.frame();
        return Arrays.stream(f.pixels).allMatch(p -> p == 0) && f.items.isEmpty() && f.texts.isEmpty();
    }

    static KeyMapping key(String name) {
        // get() throws when no mapping has this name.
        return KeyMappingHelper.REGISTERED.stream().filter(k -> k.getName().equals("key.verticalcut." + name)).findFirst().get();
    }

    @Test
    void keysToggleCycleOpenAndZoom() throws Exception {
        VerticalCutConfig c = VerticalCutConfig.get();
        tube(GOLD_CRT, 2400);
        press(25);
        assertFalse(c.visible);
        // The file is read right after the press, so hiding must write verticalcut.json at once.
        assertTrue(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("verticalcut.json"))
                .contains("\"visible\": false"));
        assertTrue(blank());
        press(25);
        key("opacity").setKey(900);
        key("settings").setKey(901);
        try {
            press(900);
            // fresh() sets opacity to 7, and one press takes it to 1.
            assertEquals(1, c.opacity);
            press(901);
            assertInstanceOf(VerticalCutConfigScreen.class, Host.client.gui.screen);
        } finally {
            key("opacity").setKey(-1);
            key("settings").setKey(-1);
        }
        press(5);
        assertEquals(4, c.zoom);
        assertEquals(List.of("ui.button.click"), sounds());
        press(10);
        assertInstanceOf(CrtMenu.class, Host.player.containerMenu);
        assertInstanceOf(CrtScreen.class, Host.client.gui.screen);
    }

    /** A zoom press: the zoom and the ore patch's size (at 4, 2 or 1 px per block). */
    static void zoom(int zoom, int cyan) {
        press(5);
        Host.tick(8); // the refocus glitch passes
        assertEquals(zoom, VerticalCutConfig.get().zoom);
        if (cyan > 0) assertEquals(cyan, count(Host.frame(), CYAN));
    }

    /**
     * The ore patch is 3 × 3 blocks, each drawn 2p device pixels square: 9 × 4² = 144 at 2 px per
     * block, 9 × 8² = 576 at 4, and 9 × 2² = 36 at 1.
     */
    @Test
    void zoomStepsPerTierOnlyWithFuel() {
        tube(IRON_CRT, 2400);
        zoom(2, 144);
        tube(GOLD_CRT, 2300);
        zoom(4, 576);
        zoom(2, 144);
        tube(DIAMOND_CRT, 2200);
        zoom(1, 36);
        tube(DIAMOND_CRT, 0);
        zoom(1, 0);
        // Of the five presses, only those that change the zoom click: gold to 4, gold back to 2,
        // diamond to 1; the iron press stays at 2 and the empty diamond tube does nothing.
        assertEquals(3, sounds().stream().filter("ui.button.click"::equals).count());
    }

    @Test
    void hiddenOrPutAwayDrawsNothingAndDropsLockAndDeepView() {
        tube(IRON_CRT, 2400, new ItemStack(Items.COMPASS), new ItemStack(Items.SPYGLASS));
        for (int hide = 0; hide < 2; hide++) {
            // Clicked without its own tick, so the compass and spyglass keys are handled in the
            // same tick.
            KeyMapping.click(14);
            press(13);
            var f = Host.frame();
            assertEquals(List.of("180°"), f.texts.stream().map(t -> t.text()).toList()); // locked
            assertNotEquals(CYAN, at(f, 11, 51)); // deep
            Host.select(hide);
            // A click on -1 presses nothing and only ticks; in the second round, selecting slot 1
            // takes the tube out of hand.
            press(hide == 0 ? 25 : -1); // the HUD hidden, or the tube no longer in hand
            assertTrue(blank());
            Host.select(0);
            press(hide == 0 ? 25 : -1);
            f = Host.frame();
            // After coming back, neither the lock text nor the deep view remains.
            assertTrue(f.texts.isEmpty());
            assertEquals(CYAN, at(f, 11, 51));
        }
    }
}
