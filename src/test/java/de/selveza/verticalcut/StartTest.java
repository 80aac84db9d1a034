/*
 * Checks what the mod registers once Host has started it through fabric.mod.json. This covers the
 * items and their creative tab order, the stone tube's fuel bar, the menu type and the data
 * components. It also covers the server payload receivers, the key mappings and their category,
 * the on_track model condition and the config screen.
 */
package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selveza.verticalcut.client.OnTrack;
import de.selveza.verticalcut.client.VerticalCutConfigScreen;

import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 1: the host starts the mod through fabric.mod.json. */
class StartTest {
    /**
     * Tab order is compared with this list as is, while registry ids are compared only as a sorted
     * set.
     */
    static final List<String> ITEMS = List.of("stone_crt", "copper_crt", "copper_tube", "iron_crt", "iron_tube",
            "gold_crt", "gold_tube", "diamond_crt", "diamond_tube", "netherite_crt", "depth_gauge");

    @BeforeAll
    static void start() {
        Host.start();
    }

    @Test
    void startRegistersEverything() {
        var ids = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("verticalcut"))
                .map(id -> id.getPath()).sorted().toList();
        assertEquals(ITEMS.stream().sorted().toList(), ids);
        ItemStack tube = new ItemStack(VerticalCutMod.STONE_CRT);
        // Damage counts spent fuel, so a new tube at damage 240 of max 241 shows an empty tank,
        // matching fuel 0.
        assertEquals(240, tube.getDamageValue());
        assertEquals(241, tube.getMaxDamage());
        assertEquals(1, tube.getMaxStackSize());
        assertEquals(VerticalCut.id("crt_modules"), BuiltInRegistries.MENU.getKey(VerticalCutMod.CRT_MENU));
        for (String component : List.of("fuel", "pouch_fuel", "modules")) {
            assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(VerticalCut.id(component)), component);
        }
        // The server needs a receiver for each of the two payloads a client sends.
        assertNotNull(ServerPlayNetworking.receiver(ScanStatePayload.TYPE));
        assertNotNull(ServerPlayNetworking.receiver(OpenModulesPayload.TYPE));
        assertEquals(ITEMS, Host.tabEntries(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList());
        // Exactly 7 key mappings must be registered, and the last assert puts all of them in the
        // verticalcut category.
        assertEquals(7, KeyMappingHelper.REGISTERED.size());
        assertInstanceOf(OnTrack.class, ConditionalItemModelProperties.byId(VerticalCut.id("on_track")));
        // The mod config hook, given a null parent, must yield the config screen.
        assertInstanceOf(VerticalCutConfigScreen.class, Host.openModConfig(null));
        assertTrue(KeyMappingHelper.REGISTERED.stream().allMatch(k -> k.getCategory().id().equals(VerticalCut.id("verticalcut"))));
    }
}
