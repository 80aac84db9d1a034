/*
 * Reads tooltips through Host.tooltip as plain strings, with the client's shift state set for each
 * call, and checks the text of each tube tier and of modules and parts. It then walks every item,
 * key mapping and settings-screen button for text that still holds a raw verticalcut. key. After
 * each test the shift flag and the config are reset, so settings such as secondsPerCoal don't
 * carry over.
 */
package de.selveza.verticalcut.client;

import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.CrtComponents;
import de.selveza.verticalcut.CrtItem;
import de.selveza.verticalcut.VerticalCut;
import de.selveza.verticalcut.VerticalCutConfig;
import de.selveza.verticalcut.VerticalCutConfigTest;
import de.selveza.verticalcut.VerticalCutMod;

import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import standin.Host;
import standin.Language;

/** Job 16: tooltips; and every translation key the code builds is in en_us.json. */
class TooltipTest {
    @BeforeAll
    static void start() {
        Host.start();
    }

    @BeforeEach
    void join() {
        Host.join();
    }

    @AfterEach
    void restore() throws Exception {
        Host.client.shiftDown = false;
        VerticalCutConfigTest.defaults();
    }

    /**
     * The shift state set here stays until the next call or restore().
     */
    static List<String> tip(ItemStack stack, boolean shift) {
        Host.client.shiftDown = shift;
        return Host.tooltip(stack).stream().map(Component::getString).toList();
    }

    static void has(ItemStack stack, boolean has, String... parts) {
        // Lines are joined with spaces, so a phrase can be found even where it wraps at a space.
        String text = String.join(" ", tip(stack, true));
        for (String part : parts) assertEquals(has, text.contains(part), part + " in " + text);
    }

    @Test
    void tooltipsWithAndWithoutShift() {
        ItemStack copper = new ItemStack(VerticalCutMod.COPPER_CRT);
        CrtItem.setFuel(copper, 360);
        copper.set(CrtComponents.POUCH_FUEL, 480);
        String shift = "Hold Shift for details";
        // Fuel counts 240 units per coal: 360 / 240 = 1.5 stored and 480 / 240 = 2.0 in the pouch.
        assertEquals(List.of("Copper CRT", "Stored: 1.5 coal", "Pouch: 2.0 coal", shift), tip(copper, false));
        VerticalCutConfig.get().secondsPerCoal = 300;
        has(copper, true, "monochrome", "every 300 seconds.", "Press Key 25 to show", "Module slots: 1",
                "Lightning Rod:", "Compass: press Key 14", "Spyglass: press Key 13", "Upgrades to an Iron CRT");
        has(copper, false, "to zoom");
        ItemStack stone = new ItemStack(VerticalCutMod.STONE_CRT);
        assertEquals(List.of("Stone CRT", "Stored: 0.0 coal", shift), tip(stone, false));
        has(stone, true, "Shows caves only.", "Upgrades to a Copper CRT");
        has(stone, false, "Module slots", "Pouch:", "Compass");
        ItemStack netherite = new ItemStack(VerticalCutMod.NETHERITE_CRT);
        has(netherite, true, "Module slots: 3", "Press Key 5 to zoom.");
        has(netherite, false, "Upgrades");
        for (String name : List.of("copper_tube", "iron_tube", "gold_tube", "diamond_tube", "depth_gauge")) {
            List<String> tip = tip(new ItemStack(BuiltInRegistries.ITEM.getValue(VerticalCut.id(name))), true);
            assertEquals(Language.format("verticalcut.tooltip." + name + ".use"), String.join(" ", tip.subList(1, tip.size())));
        }
    }

    static void translated(Object text) { // an unknown key shows as itself
        assertFalse(text.toString().contains("verticalcut."), text.toString());
    }

    @Test
    void everyKeyTheCodeBuildsIsTranslated() {
        for (var id : BuiltInRegistries.ITEM.keySet()) {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
            // Every item gets a pouch value so that any tooltip line depending on it is built and
            // checked.
            stack.set(CrtComponents.POUCH_FUEL, 0);
            tip(stack, false).forEach(TooltipTest::translated);
            tip(stack, true).forEach(TooltipTest::translated);
        }
        for (var key : KeyMappingHelper.REGISTERED) {
            translated(Component.translatable(key.getName()));
            translated(key.getCategory().label());
        }
        var screen = new VerticalCutConfigScreen(null);
        Host.client.gui.setScreen(screen);
        translated(screen.getTitle());
        // The first ten children are pressed seven times each, so cycling buttons pass through
        // every corner and colour value.
        for (var widget : screen.children().subList(0, 10)) {
            for (int i = 0; i < 7; i++) { // every corner and colour
                widget.onPress();
                translated(widget.getMessage());
            }
        }
    }
}
