/*
 * Checks the spyglass module, whose key 13 toggles a deep view with use and stop sounds. The deep
 * view moves the slice down, stops at the world's bottom row, and is dropped when the tube goes
 * without the spyglass or runs dry.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.*;
import java.util.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 13: the spyglass module. */
class SpyglassTest implements Hud {
    static final ItemStack GLASS = new ItemStack(Items.SPYGLASS);

    static void press() {
        KeyMapping.click(13);
        Host.tick();
    }

    @Test
    void spyglassShowsTheDeep() {
        fill(0, 0, 10, 0, 2, 12, Blocks.DIAMOND_ORE);
        tube(IRON_CRT, 2400, GLASS);
        press();
        assertEquals(List.of("item.spyglass.use"), sounds());
        var f = Host.frame();
        assertEquals(CYAN, f.pixel(82, 70)); // y 1, 48 blocks lower than the normal view
        assertNotEquals(CYAN, at(f, 11, 51));
        press();
        assertEquals("item.spyglass.stop_using", sounds().getLast());
        assertEquals(CYAN, at(Host.frame(), 11, 51));
    }

    @Test
    void deepViewStopsAtTheBottomAndDrops() {
        fill(0, -64, 10, 0, -64, 12, Blocks.DIAMOND_ORE);
        // With the player at y 10, the deep view reaches y -64.
        Host.place(0.5, 10, 0.5, 0);
        tube(IRON_CRT, 2400, GLASS);
        press();
        assertEquals(CYAN, Host.frame().pixel(82, 262)); // the bottom row: y -64
        tube(IRON_CRT, 2300);
        // The same module back in a fresh tube starts without the deep view.
        ItemStack t = tube(IRON_CRT, 2200, GLASS);
        assertNotEquals(CYAN, Host.frame().pixel(82, 262)); // no deep view with the spyglass back
        press();
        // Running dry for one tick and refuelling drops the deep view.
        CrtItem.setFuel(t, 0);
        Host.tick();
        CrtItem.setFuel(t, 2400);
        Host.tick();
        press(); // dying dropped the deep view: on again
        // A use sound rather than stop_using shows the press switched the view on.
        assertEquals("item.spyglass.use", sounds().getLast());
    }
}
