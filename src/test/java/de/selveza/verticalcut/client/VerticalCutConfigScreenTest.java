/*
 * Checks the settings screen by both ways it opens, the settings key handled on a tick and Mod
 * Menu's factory over a parent screen, and checks that closing it writes the settings to
 * verticalcut.json. Before each test the defaults are restored and the file deleted, so saved()
 * sees only what the screen wrote; afterwards the defaults are saved back.
 */
package de.selveza.verticalcut.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import de.selveza.verticalcut.VerticalCutConfig;
import de.selveza.verticalcut.VerticalCutConfigTest;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 18: the settings screen, opened by its key and by Mod Menu, saves to verticalcut.json. */
class VerticalCutConfigScreenTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    @BeforeEach
    void join() throws Exception {
        Host.join();
        VerticalCutConfigTest.defaults();
        Files.deleteIfExists(VerticalCutConfigTest.FILE);
    }

    @AfterEach
    void restore() throws Exception {
        VerticalCutConfigTest.defaults();
        VerticalCutConfig.get().save();
    }

    static VerticalCutConfig saved() throws Exception {
        // Throws if the screen never saved, because the file was deleted before the test.
        return new Gson().fromJson(Files.readString(VerticalCutConfigTest.FILE), VerticalCutConfig.class);
    }

    @Test
    void settingsKeyOpensScreenAndDoneSavesEverySetting() throws Exception {
        KeyMapping key = KeyMappingHelper.REGISTERED.stream()
                .filter(k -> k.getName().equals("key.verticalcut.settings")).findFirst().orElseThrow();
        key.setKey(80);
        KeyMapping.click(80);
        // The test expects the click to be handled on the next tick even though the key is unbound
        // by then.
        key.setKey(-1);
        Host.tick();
        List<AbstractWidget> widgets = assertInstanceOf(VerticalCutConfigScreen.class, Host.client.gui.screen).children();
        widgets.forEach(AbstractWidget::onPress); // sliders to the middle, cycles one on, Done last
        VerticalCutConfig c = VerticalCutConfig.get();
        assertEquals(List.of(false, false, VerticalCutConfig.Corner.TOP_RIGHT, 32, 160, 4, false, 330,
                VerticalCutConfig.FigureColor.RED, true), List.of(c.visible, c.crtInHand, c.corner, c.margin,
                c.size, c.opacity, c.sounds, c.secondsPerCoal, c.figureColor, c.colorBlind));
        assertNull(Host.client.gui.screen);
        VerticalCutConfig saved = saved();
        // Every public field of the live config must match the parsed file, so a setting left out
        // of saving fails here by name.
        for (Field f : VerticalCutConfig.class.getFields()) assertEquals(f.get(c), f.get(saved), f.getName());
    }

    @Test
    void modMenuScreenSnapsSliderAndEscapeSaves() throws Exception {
        Screen parent = new Screen(Component.empty()) {};
        Screen screen = Host.openModConfig(parent);
        ((AbstractSliderButton) screen.children().get(7)).setValue(0.51); // 60 + 27.54 steps of 10
        // Escape must both save and return to the parent screen.
        screen.keyPressed(Screen.KEY_ESCAPE);
        assertSame(parent, Host.client.gui.screen);
        // 0.51 of the 54 steps is 27.54, which snaps to 28 steps: 60 + 28 × 10 = 340.
        assertEquals(340, saved().secondsPerCoal);
    }
}
