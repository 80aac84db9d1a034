/*
 * Checks that a bundle set as a tube module refuels the tube from its contents. pouch() builds the
 * bundles and contents() lists their stacks as strings. FuelTest.burn advances to a fuel boundary,
 * where the tube draws from the pouch before inventory coal and updates the POUCH_FUEL total.
 * Leftover containers go into the pouch, the inventory or the world. HOT is registered once, when
 * the class loads.
 */
package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 6: the pouch module feeds the tube. */
class PouchTest implements Scanning {
    /** Worth 75000 fuel, more than a tube holds. */
    static final Item HOT = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("test", "pouch_hot"),
            new Item(new Item.Properties().component(DataComponents.COOKING_FUEL, new CookingFuel(ResolvableInt.constant(500000)))));

    /**
     * The stacks go into the bundle as given and in order.
     */
    static ItemStack pouch(ItemStack... items) {
        ItemStack pouch = new ItemStack(Items.BUNDLE);
        pouch.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(items)));
        return pouch;
    }

    /**
     * Yields strings such as "4 minecraft:stick" for easy comparison. It fails if the stack has no
     * bundle contents.
     */
    static List<String> contents(ItemStack pouch) {
        return pouch.get(DataComponents.BUNDLE_CONTENTS).itemCopies().map(ItemStack::toString).toList();
    }

    @Test
    void pouchFeedsTheTube() {
        ItemStack crt = Host.give(0, new ItemStack(VerticalCutMod.IRON_CRT));
        ItemStack coal = Host.give(9, new ItemStack(Items.COAL));
        Host.give(10, pouch(new ItemStack(Items.STICK, 20))); // 15 fuel a stick
        Host.sneak(true);
        Host.use(InteractionHand.MAIN_HAND);
        // With iron's 2 module slots, inventory index 10 is menu slot 2 + 1. The pouch is carried
        // from there to module slot 0.
        Host.click(2 + 1, 0, ContainerInput.PICKUP); // iron: 2 module slots
        Host.click(0, 0, ContainerInput.PICKUP);
        // 20 sticks at 15 each give 300.
        assertEquals(300, crt.get(CrtComponents.POUCH_FUEL));
        FuelTest.burn();
        // 240 = 16 × 15, taken in whole sticks. The 4 sticks left are worth 60, and the coal is
        // not touched.
        assertEquals(240, CrtItem.fuel(crt)); // 16 sticks
        assertEquals(60, crt.get(CrtComponents.POUCH_FUEL));
        assertEquals(1, coal.getCount());
        // Menu slot 0 is the pouch module, so its contents are read from there.
        assertEquals(List.of("4 minecraft:stick"), contents(Host.player.containerMenu.slots.get(0).getItem()));
    }

    @Test
    void maxFuelAndRemainders() {
        Inventory inv = Host.player.getInventory();
        ItemStack crt = Host.give(0, new ItemStack(VerticalCutMod.IRON_CRT));
        // Sets the MODULES component directly, bypassing the menu.
        crt.set(CrtComponents.MODULES, ItemContainerContents.fromItems(List.of(pouch(new ItemStack(HOT), new ItemStack(Items.COAL)))));
        FuelTest.burn();
        // The coal fills the tube to 240, and HOT, worth more than fits, stays in the pouch.
        assertEquals(240, CrtItem.fuel(crt));
        assertEquals(List.of("1 test:pouch_hot"), contents(CrtItem.modules(crt).getFirst()));
        ItemStack lava = new ItemStack(Items.LAVA_BUCKET);
        crt.set(CrtComponents.MODULES, ItemContainerContents.fromItems(List.of(pouch(lava, lava.copy(), lava.copy()))));
        // Filling indices 1 to 35 with dirt leaves no free inventory slot beside the tube.
        for (int i = 1; i < 36; i++) inv.setItem(i, new ItemStack(Items.DIRT));
        // Fuel 1 runs out at the next boundary, which forces a refill from the pouch.
        crt.set(CrtComponents.FUEL, 1);
        FuelTest.burn(); // the pouch and the inventory are full: the bucket drops
        // One lava bucket is burnt, giving 3000.
        assertEquals(3000, CrtItem.fuel(crt));
        assertEquals(Items.BUCKET, assertInstanceOf(ItemEntity.class, Host.WORLD.entities.getFirst()).getItem().getItem());
        // Freeing index 35 gives the next empty bucket a place in the inventory instead of the
        // world.
        inv.setItem(35, ItemStack.EMPTY);
        crt.set(CrtComponents.FUEL, 1);
        FuelTest.burn();
        assertEquals(Items.BUCKET, inv.getItem(35).getItem());
        crt.set(CrtComponents.FUEL, 1);
        FuelTest.burn();
        // By the third burn the pouch takes the empty bucket, so index 35 and the single dropped
        // entity stay unchanged.
        assertEquals(List.of("1 minecraft:bucket"), contents(CrtItem.modules(crt).getFirst()));
        assertEquals(1, inv.getItem(35).getCount());
        assertEquals(1, Host.WORLD.entities.size());
    }
}
