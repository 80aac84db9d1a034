/*
 * Builds a search description from sample item stacks and tests block states against it. `of`
 * collects three kinds of criteria. Ore blocks come from the SAMPLES table. Block tags are derived
 * from the item's `c:` material tags. A containers flag is set when any sample is a chest.
 * `matches` then checks each block in turn: first as a container, then by exact block, then by any
 * derived ore tag, and stops at the first hit. Both the sets and the table are built once and not
 * changed afterwards.
 */
package de.selveza.verticalcut.client;

import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What the player is looking for: a set of block types, ore tags, and - for chest items - anything
 * that holds items or fluids. {@link #of} builds one from sample item stacks.
 */
record Finder(Set<Block> blocks, Set<TagKey<Block>> oreTags, boolean containers) {
    /**
     * Returned by `of` for an empty sample collection; `isEmpty` is true for it.
     */
    static final Finder NONE = new Finder(Set.of(), Set.of(), false);
    /**
     * Common item tag whose members count as chests in addition to the vanilla chest and trapped
     * chest.
     */
    private static final TagKey<Item> CHESTS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "chests"));
    /**
     * First path segments of `c:` item tags that are turned into `c:ores/...` block tags.
     */
    private static final Set<String> MATERIAL_TAGS =
            Set.of("ingots", "nuggets", "raw_materials", "gems", "dusts", "ores", "storage_blocks", "raw_blocks");
    /**
     * Keyed by item identity. Every item passed to one `put` call shares the same ore list
     * instance.
     */
    private static final Map<Item, List<Block>> SAMPLES = new IdentityHashMap<>();

    static {
        var coalOre = List.of(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
        var ironOre = List.of(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.RAW_IRON_BLOCK);
        var copperOre = List.of(Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE, Blocks.RAW_COPPER_BLOCK);
        var goldOre = List.of(Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE, Blocks.RAW_GOLD_BLOCK);
        put(coalOre, Items.COAL, Items.COAL_BLOCK);
        put(ironOre, Items.RAW_IRON, Items.IRON_INGOT, Items.IRON_NUGGET, Items.IRON_BLOCK);
        put(copperOre, Items.RAW_COPPER, Items.COPPER_INGOT, Items.COPPER_NUGGET);
        put(goldOre, Items.RAW_GOLD, Items.GOLD_INGOT, Items.GOLD_NUGGET, Items.GOLD_BLOCK);
        put(List.of(Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE), Items.REDSTONE, Items.REDSTONE_BLOCK);
        put(List.of(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE), Items.LAPIS_LAZULI, Items.LAPIS_BLOCK);
        put(List.of(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE), Items.DIAMOND, Items.DIAMOND_BLOCK);
        put(List.of(Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE), Items.EMERALD, Items.EMERALD_BLOCK);
        put(List.of(Blocks.NETHER_QUARTZ_ORE), Items.QUARTZ, Items.QUARTZ_BLOCK);
        put(List.of(Blocks.ANCIENT_DEBRIS), Items.ANCIENT_DEBRIS, Items.NETHERITE_SCRAP, Items.NETHERITE_INGOT);
    }

    /**
     * Maps each sample item to the given ore blocks; a later call for the same item would replace
     * the earlier list.
     */
    private static void put(List<Block> ores, Item... samples) {
        for (var sample : samples) SAMPLES.put(sample, ores);
    }

    static Finder of(Collection<ItemStack> samples) {
        // An empty collection short-circuits to the shared NONE instance instead of building empty
        // sets.
        if (samples.isEmpty()) return NONE;
        Set<Block> blocks = new HashSet<>();
        Set<TagKey<Block>> oreTags = new HashSet<>();
        boolean containers = false;
        for (ItemStack sample : samples) {
            // The `|=` keeps the flag once any single sample is a chest.
            containers |= sample.is(Items.CHEST) || sample.is(Items.TRAPPED_CHEST) || sample.is(CHESTS);
            // Items absent from SAMPLES add nothing here but can still contribute through their
            // tags below.
            blocks.addAll(SAMPLES.getOrDefault(sample.getItem(), List.of()));
            var item = BuiltInRegistries.ITEM.wrapAsHolder(sample.getItem());
            item.tags().forEach(tag -> {
                Identifier id = tag.location();
                // The limit of 2 splits at the first slash only, so `c:ingots/iron` gives `ingots`
                // and `iron`. A tag without a slash, such as `c:ingots`, gives length 1 and is
                // skipped.
                String[] path = id.getPath().split("/", 2);
                if (id.getNamespace().equals("c") && path.length == 2 && MATERIAL_TAGS.contains(path[0])) {
                    // Continuing the example, `c:ingots/iron` becomes the block tag `c:ores/iron`;
                    // an item already tagged `c:ores/iron` maps to the same tag.
                    oreTags.add(TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores/" + path[1])));
                }
            });
        }
        // The sets are copied into unmodifiable ones, so the record's contents cannot change after
        // construction.
        return new Finder(Set.copyOf(blocks), Set.copyOf(oreTags), containers);
    }

    /**
     * Also true for a Finder from `of` whose samples matched nothing.
     */
    boolean isEmpty() {
        return blocks.isEmpty() && oreTags.isEmpty() && !containers;
    }

    boolean matches(Level level, BlockPos pos, BlockState state) {
        // `hasBlockEntity` is checked first so plain blocks never trigger a block-entity lookup.
        if (containers && state.hasBlockEntity() && isContainer(level, pos, state)) return true;
        if (blocks.contains(state.getBlock())) return true;
        for (var oreTag : oreTags) if (state.is(oreTag)) return true;
        return false;
    }

    private static boolean isContainer(Level level, BlockPos pos, BlockState state) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return false;
        // A vanilla Container, or any block entity that exposes item or fluid storage through
        // Fabric's sided lookups (queried with a null side), counts as a container.
        return blockEntity instanceof Container
                || ItemStorage.SIDED.find(level, pos, state, blockEntity, null) != null
                || FluidStorage.SIDED.find(level, pos, state, blockEntity, null) != null;
    }
}
