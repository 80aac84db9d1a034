/*
 * Tests the depth gauge module's height labels in the HUD frame, using SliceHudTest helpers. A
 * tube holding the gauge, and optionally a spyglass, is set up, and then the drawn texts and
 * pixels are read back.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 14: the depth gauge module. */
class DepthGaugeTest implements Hud {
    @Test
    void rulerCountsFromTheFeet() {
        tube(IRON_CRT, 2400, new ItemStack(DEPTH_GAUGE));
        var texts = Host.frame().texts;
        // Labels run every 8 blocks from 80 down to 24, so the player's height of 64 is the third.
        assertEquals(List.of("80", "72", "64", "56", "48", "40", "32", "24"), texts.stream().map(Text::text).toList());
        // The feet label's y plus 2.25 must lie within 1 of 37.
        assertEquals(37, texts.get(2).y() + 2.25f, 1); // the feet row, 33 GUI px below the top
    }

    @Test
    void feetAboveTheSliceGoToTheTopWithAnArrow() {
        tube(IRON_CRT, 2400, new ItemStack(DEPTH_GAUGE), new ItemStack(Items.SPYGLASS));
        // Clicking key mapping 13 with the spyglass present shifts the view so that the feet lie
        // above the slice.
        KeyMapping.click(13);
        Host.tick();
        var f = Host.frame();
        Text feet = f.texts.getLast();
        assertEquals(List.of("64", 9f, 5f), List.of(feet.text(), feet.x(), feet.y()));
        assertEquals("8", f.texts.getFirst().text()); // 16 would crowd the feet label
        // Pixel column 33 must be white (-1) from y 10 to 16.
        for (int y = 10; y < 17; y++) assertEquals(-1, f.pixel(33, y)); // the arrow's shaft
    }
}
