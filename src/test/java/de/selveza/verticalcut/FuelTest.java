package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.*;
import standin.Host;

/** Jobs 2 and 7: fuel burns while scanning; the fuel gauge. */
class FuelTest implements Scanning {
    /** Ticks through the next fuel-unit boundary (every 20 ticks at 240 s per coal). */
    static void burn() {
        do Host.tick(); while (Host.server.getTickCount() % 20 != 0);
    }

    @Test
    void fuelBurnsWhileScanning() {
        ItemStack crt = new ItemStack(VerticalCutMod.IRON_CRT);
        crt.set(CrtComponents.FUEL, 2);
        Host.give(0, crt);
        ItemStack coal = Host.give(9, new ItemStack(Items.COAL, 3));
        burn();
        assertEquals(1, CrtItem.fuel(crt));
        assertEquals(3, coal.getCount()); // no coal while fuel is left
        burn();
        assertEquals(240, CrtItem.fuel(crt)); // emptied and refilled on the same tick, by one coal
        assertEquals(2, coal.getCount());
    }

    @Test
    void fuelGauge() {
        ItemStack crt = new ItemStack(VerticalCutMod.IRON_CRT);
        crt.setDamageValue(40); // no fuel component: the bar says 200
        Host.give(0, crt);
        burn();
        assertEquals(199, crt.get(CrtComponents.FUEL));
        assertEquals(41, crt.getDamageValue());
        crt.set(CrtComponents.FUEL, 242);
        burn();
        assertEquals(239, crt.getDamageValue()); // 241 shows one unit of the next fill
        crt.set(CrtComponents.FUEL, 70000);
        burn();
        assertEquals(CrtItem.MAX_FUEL, crt.get(CrtComponents.FUEL));
    }

    @Test
    void refillNeedsCoalUnlessCreative() {
        ItemStack crt = Host.give(0, new ItemStack(VerticalCutMod.IRON_CRT)); // new: drained
        ItemStack block = Host.give(1, new ItemStack(Items.COAL_BLOCK)); // not in #coals
        burn();
        assertEquals(0, CrtItem.fuel(crt));
        assertEquals(1, block.getCount());
        ItemStack coal = Host.give(2, new ItemStack(Items.COAL));
        Host.player.getAbilities().instabuild = true;
        burn();
        assertEquals(240, CrtItem.fuel(crt));
        assertEquals(1, coal.getCount());
    }
}

/** The server tests' set-up: default settings, a new player whose client has sent its scan state. */
interface Scanning {
    @BeforeAll
    static void start() { Host.start(); }

    @AfterEach
    default void reset() throws Exception {
        VerticalCutConfigTest.defaults();
    }

    @BeforeEach
    default void join() throws Exception {
        reset();
        Host.join();
        Host.WORLD.entities.clear();
        Host.tick(); // the client sends its scan state
    }
}
