// Stand-in for Minecraft's vanilla items: those the mod names, plus the few a test world needs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item COAL = fuel("coal", 1600);
    public static final Item CHARCOAL = fuel("charcoal", 1600);
    public static final Item COAL_BLOCK = fuel("coal_block", 16000);
    public static final Item STICK = fuel("stick", 100);
    public static final Item BLAZE_ROD = fuel("blaze_rod", 2400);
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET)
            .component(DataComponents.COOKING_FUEL, new CookingFuel(ResolvableInt.constant(20000))));
    public static final Item BUNDLE = register("bundle", new Item.Properties().stacksTo(1)
            .component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY));
    public static final Item COMPASS = item("compass");
    public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
    public static final Item LIGHTNING_ROD = item("lightning_rod");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item CHEST = item("chest");
    public static final Item TRAPPED_CHEST = item("trapped_chest");
    public static final Item DIRT = item("dirt");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item IRON_NUGGET = item("iron_nugget");
    public static final Item IRON_BLOCK = item("iron_block");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item COPPER_NUGGET = item("copper_nugget");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GOLD_NUGGET = item("gold_nugget");
    public static final Item GOLD_BLOCK = item("gold_block");
    public static final Item REDSTONE = item("redstone");
    public static final Item REDSTONE_BLOCK = item("redstone_block");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item LAPIS_BLOCK = item("lapis_block");
    public static final Item DIAMOND = item("diamond");
    public static final Item DIAMOND_BLOCK = item("diamond_block");
    public static final Item EMERALD = item("emerald");
    public static final Item EMERALD_BLOCK = item("emerald_block");
    public static final Item QUARTZ = item("quartz");
    public static final Item QUARTZ_BLOCK = item("quartz_block");
    public static final Item ANCIENT_DEBRIS = item("ancient_debris");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");

    static {
        // Tag membership is fixed in code when this class loads, whereas the game fills item tags
        // from data packs.
        BuiltInRegistries.ITEM.bind(ItemTags.COALS, COAL, CHARCOAL);
    }

    private Items() {}

    private static Item item(String name) {
        return register(name, new Item.Properties());
    }

    private static Item fuel(String name, int burnTicks) {
        return register(name, new Item.Properties()
                .component(DataComponents.COOKING_FUEL, new CookingFuel(ResolvableInt.constant(burnTicks))));
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
