// Stand-in for Minecraft's vanilla blocks: those the mod names, plus the few a test world needs.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", Block.Properties.of().air());
    public static final Block CAVE_AIR = register("cave_air", Block.Properties.of().air());
    public static final Block STONE = stone("stone");
    public static final Block DEEPSLATE = register("deepslate", Block.Properties.of().mapColor(MapColor.DEEPSLATE));
    public static final Block DIRT = register("dirt", Block.Properties.of().mapColor(MapColor.DIRT));
    public static final Block GRASS_BLOCK = register("grass_block", Block.Properties.of().mapColor(MapColor.GRASS));
    public static final Block GLASS = register("glass", Block.Properties.of());
    public static final Block WATER = register("water", Block.Properties.of().mapColor(MapColor.WATER).liquid());
    public static final Block LAVA = register("lava", Block.Properties.of().mapColor(MapColor.FIRE).liquid());
    public static final Block NETHER_PORTAL = register("nether_portal", Block.Properties.of().noCollision());
    /**
     * The end portal, end gateway, spawner and trial spawner get a bare BlockEntity here, not the
     * game's own subclass for each.
     */
    public static final Block END_PORTAL = register("end_portal", Block.Properties.of().noCollision().blockEntity(BlockEntity::new));
    public static final Block END_GATEWAY = register("end_gateway", Block.Properties.of().noCollision().blockEntity(BlockEntity::new));
    public static final Block COAL_ORE = stone("coal_ore");
    /**
     * Deepslate ores take the stone map colour here, while in the game they show the deepslate
     * colour.
     */
    public static final Block DEEPSLATE_COAL_ORE = stone("deepslate_coal_ore");
    public static final Block IRON_ORE = stone("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = stone("deepslate_iron_ore");
    /**
     * Raw metal blocks are stone-coloured here, while the game gives each its own map colour.
     */
    public static final Block RAW_IRON_BLOCK = stone("raw_iron_block");
    public static final Block COPPER_ORE = stone("copper_ore");
    public static final Block DEEPSLATE_COPPER_ORE = stone("deepslate_copper_ore");
    public static final Block RAW_COPPER_BLOCK = stone("raw_copper_block");
    public static final Block GOLD_ORE = stone("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = stone("deepslate_gold_ore");
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", Block.Properties.of().mapColor(MapColor.NETHER));
    public static final Block RAW_GOLD_BLOCK = stone("raw_gold_block");
    public static final Block REDSTONE_ORE = stone("redstone_ore");
    public static final Block DEEPSLATE_REDSTONE_ORE = stone("deepslate_redstone_ore");
    public static final Block LAPIS_ORE = stone("lapis_ore");
    public static final Block DEEPSLATE_LAPIS_ORE = stone("deepslate_lapis_ore");
    public static final Block DIAMOND_ORE = stone("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = stone("deepslate_diamond_ore");
    public static final Block EMERALD_ORE = stone("emerald_ore");
    public static final Block DEEPSLATE_EMERALD_ORE = stone("deepslate_emerald_ore");
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", Block.Properties.of().mapColor(MapColor.NETHER));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", Block.Properties.of().mapColor(MapColor.COLOR_BLACK));
    public static final Block SPAWNER = register("spawner", Block.Properties.of().mapColor(MapColor.STONE).blockEntity(BlockEntity::new));
    public static final Block TRIAL_SPAWNER = register("trial_spawner", Block.Properties.of().mapColor(MapColor.STONE).blockEntity(BlockEntity::new));
    public static final Block CHEST = chest("chest");
    public static final Block TRAPPED_CHEST = chest("trapped_chest");
    /**
     * The barrel uses the 27-slot chest block entity here, while the game gives barrels their own
     * block entity type.
     */
    public static final Block BARREL = chest("barrel");
    public static final Block TORCH = register("torch", Block.Properties.of().noCollision());
    public static final Block WALL_TORCH = register("wall_torch", Block.Properties.of().noCollision());

    private Blocks() {}

    private static Block stone(String name) {
        return register(name, Block.Properties.of().mapColor(MapColor.STONE));
    }

    private static Block chest(String name) {
        return register(name, Block.Properties.of().mapColor(MapColor.WOOD).blockEntity(ChestBlockEntity::new));
    }

    private static Block register(String name, Block.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(properties));
    }
}
