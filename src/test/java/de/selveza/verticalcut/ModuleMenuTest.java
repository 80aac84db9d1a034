/*
 * Drives the CRT module menu through Host. A sneaking use of a tube opens CrtMenu and CrtScreen,
 * and clicks on menu slots move modules in and out. The menu starts with the tube's module slots
 * (3 for diamond) and then lists the player's inventory, and slot() maps an inventory index into
 * that layout. Results are read back from the tube stack through CrtItem.modules and the
 * POUCH_FUEL component. Each test sets crtInHand and joins a new player first.
 */
package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.client.CrtScreen;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import org.junit.jupiter.api.*;
import standin.Host;

/** Jobs 4 and 5: opening the module row and its rules (a diamond tube: 3 module slots). */
class ModuleMenuTest {
    @BeforeAll
    static void start() { Host.start(); }

    @BeforeEach
    void join() {
        VerticalCutConfig.get().crtInHand = true;
        Host.join();
    }

    /** The menu slot of inventory index i, after the 3 module slots. */
    static int slot(int i) { return 3 + (i < 9 ? 27 + i : i - 9); }

    /**
     * Puts the tube into inventory index 0, then sneaks and uses the main hand. It returns the
     * same stack, so later asserts see what the menu writes into it.
     */
    static ItemStack open(ItemStack crt) {
        Host.give(0, crt);
        Host.sneak(true);
        // SUCCESS is expected even when no menu opens, as the stone tube in openingRules shows.
        assertEquals(InteractionResult.SUCCESS, Host.use(InteractionHand.MAIN_HAND));
        return crt;
    }

    @Test
    void opensBySneakUseAndModulesKey() {
        open(new ItemStack(VerticalCutMod.DIAMOND_CRT));
        assertInstanceOf(CrtMenu.class, Host.player.containerMenu);
        assertInstanceOf(CrtScreen.class, Host.client.gui.screen);
        Host.player.closeContainer();
        Host.sneak(false);
        // Clicking key mapping 10 without sneaking and then ticking opens the same menu with no
        // use at all.
        KeyMapping.click(10);
        Host.tick();
        assertEquals(3, assertInstanceOf(CrtMenu.class, Host.player.containerMenu).moduleSlots());
        assertInstanceOf(CrtScreen.class, Host.client.gui.screen);
    }

    @Test
    void openingRules() {
        Host.give(0, new ItemStack(VerticalCutMod.DIAMOND_CRT));
        // Without sneaking, the use passes on and opens nothing.
        assertEquals(InteractionResult.PASS, Host.use(InteractionHand.MAIN_HAND)); // not sneaking
        open(new ItemStack(VerticalCutMod.STONE_CRT));
        // A stone tube has no module slots, so no menu opens and the player gets an overlay
        // message instead.
        assertNull(Host.player.containerMenu);
        assertEquals("This CRT has no module slots", Host.player.overlayMessages.getLast().getString());
    }

    @Test
    void modulesWrittenIntoTube() {
        ItemStack pouch = new ItemStack(Items.BUNDLE);
        pouch.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.COAL, 2))));
        Host.give(9, pouch);
        Host.give(10, new ItemStack(Items.COMPASS));
        ItemStack crt = open(new ItemStack(VerticalCutMod.DIAMOND_CRT));
        // slot(9) is 3 + (9 - 9) = 3, so the pouch is carried into module slot 2. The compass from
        // slot(10) = 4 then goes into module slot 0.
        Host.click(slot(9), 0, ContainerInput.PICKUP);
        Host.click(2, 0, ContainerInput.PICKUP);
        Host.click(slot(10), 0, ContainerInput.PICKUP);
        Host.click(0, 0, ContainerInput.PICKUP);
        // Module slot 1 stays empty as AIR, and the list follows menu slot order.
        assertEquals(List.of(Items.COMPASS, Items.AIR, Items.BUNDLE),
                CrtItem.modules(crt).stream().map(ItemStack::getItem).toList());
        // The pouch's 2 coal are recorded on the tube as 480, which is 240 per coal.
        assertEquals(480, crt.get(CrtComponents.POUCH_FUEL));
        Host.click(2, 0, ContainerInput.PICKUP); // the pouch taken out again
        // Taking the pouch out removes the component entirely rather than setting it to zero.
        assertNull(crt.get(CrtComponents.POUCH_FUEL));
    }

    @Test
    void slotRules() {
        Inventory inv = Host.player.getInventory();
        Host.give(9, new ItemStack(Items.COMPASS, 2));
        Host.give(10, new ItemStack(Items.DIRT));
        ItemStack crt = open(new ItemStack(VerticalCutMod.DIAMOND_CRT));
        Host.click(slot(9), 0, ContainerInput.QUICK_MOVE); // one compass in, the second refused
        Host.click(slot(10), 0, ContainerInput.QUICK_MOVE); // not a module
        // After the quick moves, module slot 0 holds a count of 1 and the dirt went nowhere.
        assertEquals("[1 minecraft:compass, 0 minecraft:air, 0 minecraft:air]", CrtItem.modules(crt).toString());
        assertEquals(1, inv.getItem(9).getCount());
        Host.click(0, 0, ContainerInput.QUICK_MOVE); // and out again
        assertEquals(2, inv.getItem(9).getCount());
        assertTrue(CrtItem.modules(crt).getFirst().isEmpty());
        // slot(0) is 3 + 27 + 0 = 30, the hotbar slot that holds the open tube itself.
        Host.click(slot(0), 0, ContainerInput.PICKUP); // the tube's slot is locked
        Host.click(slot(10), 0, ContainerInput.SWAP); // number key 1 onto the dirt
        // assertSame shows the very same tube stack still sits at index 0, untouched by the pickup
        // or the swap.
        assertSame(crt, inv.getItem(0));
        assertEquals(Items.DIRT, inv.getItem(10).getItem());
        // Replacing the held stack with an equal copy closes the menu and the screen on the next
        // tick.
        inv.setItem(0, crt.copy());
        Host.tick();
        assertNull(Host.player.containerMenu);
        assertNull(Host.client.gui.screen);
    }
}
