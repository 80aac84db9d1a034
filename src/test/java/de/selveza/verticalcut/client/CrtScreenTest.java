package de.selveza.verticalcut.client;

import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.CrtComponents;
import de.selveza.verticalcut.CrtItem;
import de.selveza.verticalcut.VerticalCutMod;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 17: the module screen's panel, slot frames and readouts. */
class CrtScreenTest {
    // The 176x166 panel centred in the 427x240 GUI.
    static final int LEFT = 125, TOP = 37, TEXT = 0xFF404040;

    @BeforeAll
    static void start() {
        Host.start();
    }

    /** Sneak-uses the tube in hand; draws the screen that opens. */
    static GuiGraphicsExtractor open(Item tier, Integer pouch) {
        Host.join();
        ItemStack crt = new ItemStack(tier);
        CrtItem.setFuel(crt, 360);
        if (pouch != null) crt.set(CrtComponents.POUCH_FUEL, pouch);
        Host.give(0, crt);
        Host.sneak(true);
        Host.use(InteractionHand.MAIN_HAND);
        assertInstanceOf(CrtScreen.class, Host.client.gui.screen);
        return Host.drawScreen();
    }

    /** The frame of the slot at (x, y): shadow top left, grey inside, light bottom right. */
    static void frame(GuiGraphicsExtractor g, int x, int y) {
        int sx = 2 * (LEFT + x - 1), sy = 2 * (TOP + y - 1);
        assertEquals(0xFF373737, g.pixel(sx, sy));
        assertEquals(0xFF8B8B8B, g.pixel(sx + 16, sy + 16));
        assertEquals(0xFFFFFFFF, g.pixel(sx + 35, sy + 35));
    }

    @Test
    void readoutsAndSlotFrames() {
        GuiGraphicsExtractor g = open(VerticalCutMod.COPPER_CRT, null);
        assertEquals(List.of(new Text("Stored: 1.5 coal", LEFT + 8, TOP + 42, TEXT),
                new Text("Pouch: none", LEFT + 8, TOP + 52, TEXT)), g.texts);
        frame(g, 80, 20);
        frame(g, 8, 84);
        frame(g, 152, 142);

        g = open(VerticalCutMod.IRON_CRT, 480);
        assertEquals(List.of("Stored: 1.5 coal", "Pouch: 2.0 coal"), g.texts.stream().map(Text::text).toList());
        frame(g, 71, 20);
        frame(g, 89, 20);
    }
}
