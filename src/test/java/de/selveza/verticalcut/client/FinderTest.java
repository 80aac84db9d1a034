/*
 * Tests the finder module against blocks placed at y 51 in the cut. The finder is a bundle holding
 * an amethyst shard and a sample item. register() adds the test items, blocks and tags, plus a
 * block with item storage, once. flashing() ticks and draws frames for 850 ms and reports, for
 * each z, whether that block's cell showed both white and black. The tests show ores matching a
 * sample of their material or a shared c: tag name, and a chest sample matching blocks that store
 * items.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 15: the finder module. */
class FinderTest implements Hud {
    static Block xyzOre, otherOre, tank;
    static Item xyzIngot;

    @BeforeAll
    static void register() {
        // The registrations must happen only once across test classes, so a set tank field means
        // everything is already in place.
        if (tank != null) return;
        xyzIngot = Registry.register(ITEM, Identifier.parse("test:xyz_ingot"), new Item(new Item.Properties()));
        xyzOre = Registry.register(BLOCK, Identifier.parse("test:xyz_ore"), new Block(Block.Properties.of()));
        otherOre = Registry.register(BLOCK, Identifier.parse("test:abc_ore"), new Block(Block.Properties.of()));
        tank = Registry.register(BLOCK, Identifier.parse("test:tank"), new Block(Block.Properties.of().blockEntity(BlockEntity::new)));
        // c:ingots/xyz and c:ores/xyz share the name xyz, while abc has no matching ingot tag.
        ITEM.bind(TagKey.create(Registries.ITEM, Identifier.parse("c:ingots/xyz")), xyzIngot);
        BLOCK.bind(TagKey.create(Registries.BLOCK, Identifier.parse("c:ores/xyz")), xyzOre);
        BLOCK.bind(TagKey.create(Registries.BLOCK, Identifier.parse("c:ores/abc")), otherOre);
        // tank gets an empty item Storage, so it offers item storage without being a chest.
        ItemStorage.SIDED.registerForBlocks((level, pos, state, entity, side) -> new Storage<>() {}, tank);
    }

    static ItemStack finder(Item sample) {
        ItemStack finder = new ItemStack(Items.BUNDLE);
        finder.set(DataComponents.BUNDLE_CONTENTS,
                new BundleContents(List.of(new ItemStack(Items.AMETHYST_SHARD), new ItemStack(sample))));
        return finder;
    }

    /** Whether each block at y 51 flashes white and black in a finder cycle. */
    static List<Boolean> flashing(int... zs) {
        List<Set<Integer>> seen = new ArrayList<>();
        for (int z : zs) seen.add(new HashSet<>());
        // Loops on wall-clock time, ticking and drawing a frame on each pass.
        for (long end = System.currentTimeMillis() + 850; System.currentTimeMillis() < end; ) {
            Host.tick();
            var f = Host.frame();
            for (int i = 0; i < zs.length; i++) seen.get(i).add(at(f, zs[i], 51));
        }
        // White is -1 (0xFFFFFFFF), and a cell counts as flashing only if both colours appeared.
        return seen.stream().map(s -> s.containsAll(Set.of(-1, 0xFF000000))).toList();
    }

    @Test
    void finderFlashesMatchingOres() {
        fill(0, 51, 15, 0, 51, 15, Blocks.IRON_ORE);
        fill(0, 51, 17, 0, 51, 17, Blocks.DEEPSLATE_IRON_ORE);
        tube(IRON_CRT, 2400, finder(Items.RAW_IRON));
        // Raw iron matches both iron ore and deepslate iron ore, but not the block at z 11.
        assertEquals(List.of(true, true, false), flashing(15, 17, 11));
    }

    @Test
    void tagsAndChestSamples() {
        Block[] blocks = {xyzOre, otherOre, Blocks.CHEST, tank, Blocks.SPAWNER};
        // Places the five blocks at z 15, 17, 19, 21 and 23 along the same row.
        for (int i = 0; i < 5; i++) fill(0, 51, 15 + 2 * i, 0, 51, 15 + 2 * i, blocks[i]);
        tube(IRON_CRT, 2400, finder(xyzIngot));
        // Only the ore whose tag name matches the ingot's flashes.
        assertEquals(List.of(true, false, false, false, false), flashing(15, 17, 19, 21, 23));
        tube(DIAMOND_CRT, 2300, finder(Items.CHEST));
        // With a chest sample, the chest and the storage tank flash, while the spawner does not.
        assertEquals(List.of(false, false, true, true, false), flashing(15, 17, 19, 21, 23));
    }
}
