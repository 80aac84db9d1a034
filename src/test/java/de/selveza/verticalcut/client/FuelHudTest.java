package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.*;
import java.util.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.BundleContents;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 9: fuel on the HUD. */
class FuelHudTest implements Hud {
    /** Ticks until the server refills the tube in hand, or until it runs dry. */
    static void tickUntil(boolean refilled) {
        for (int i = 0; i < 120 && CrtItem.fuel(Host.client.player.getMainHandItem()) > 0 != refilled; i++) Host.tick();
    }

    static boolean coalAt(GuiGraphicsExtractor f, int x, int y) {
        return f.items.stream().anyMatch(i -> i.stack().is(Items.COAL) && i.x() == x && i.y() == y);
    }

    @Test
    void refillGulpsAndBulges() throws Exception {
        tube(IRON_CRT, 0);
        Host.give(1, new ItemStack(Items.COAL, 2));
        tickUntil(true);
        boolean bulged = false;
        for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end; ) {
            bulged |= Host.frame().pixel(6, 100) != 0xFFAAAAAA;
        }
        assertTrue(bulged);
        assertTrue(sounds().getFirst().contains("drink"));
        Host.tick(13);
        assertTrue(sounds().contains("entity.player.burp"));
    }

    @Test
    void runningDryDiesThenAsksForCoal() throws Exception {
        tube(IRON_CRT, 2); // 1 might burn before the client saw it
        tickUntil(false);
        long dry = System.currentTimeMillis();
        var f = lit();
        assertEquals(0xFF666666, f.pixel(6, 100)); // the dying picture ...
        assertTrue(f.items.isEmpty()); // ... and no warning yet
        Thread.sleep(Math.max(0, dry + 1250 - System.currentTimeMillis()));
        Host.tick();
        assertTrue(coalAt(lit(), 60, 60)); // the blinking coal in the middle
        Host.give(1, new ItemStack(Items.COAL));
        Host.tick();
        assertTrue(lit().items.isEmpty()); // coal at hand: no warning
    }

    @Test
    void decayWithoutSpareFuelAndPouch() throws Exception {
        tube(IRON_CRT, 12); // a twentieth of a coal
        var f = lit();
        assertEquals(0, count(f, CYAN)); // the colours fade and snow
        assertTrue(coalAt(f, 114, 6)); // the small coal
        Host.give(1, new ItemStack(Items.COAL));
        Host.tick();
        f = lit();
        assertEquals(0, count(f, CYAN));
        assertTrue(f.items.isEmpty());

        ItemStack pouch = new ItemStack(Items.BUNDLE);
        pouch.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.COAL, 16))));
        ItemStack t = tube(IRON_CRT, 11, pouch);
        t.set(CrtComponents.POUCH_FUEL, 16 * 240);
        Host.give(1, ItemStack.EMPTY);
        Host.tick();
        f = lit();
        assertEquals(144, count(f, CYAN));
        assertTrue(f.items.isEmpty());
        assertEquals(0xFFE0A030, f.pixel(270, 262)); // the pouch bar, a quarter full
        assertNotEquals(0xFFE0A030, f.pixel(270, 196));
        CrtItem.setFuel(t, 0);
        Host.sync();
        Host.client.getSoundManager().played.clear();
        tickUntil(true);
        assertEquals(List.of("item.bundle.remove_one"), sounds());
    }
}
