package de.selveza.verticalcut;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

/**
 * The pouch module: a bundle of furnace fuel the tube feeds itself from. The tube also carries
 * an estimate of the pouch's total worth ({@link CrtComponents#POUCH_FUEL}).
 */
public final class CrtPouch {
    /** Burn ticks of one piece of coal — worth {@link CrtItem#FUEL_UNITS} fuel. */
    private static final int COAL_TICKS = 1600;

    private CrtPouch() {}

    /**
     * The fuel one item is worth: its cooking burn time, scaled so that a coal's burn time is
     * {@link CrtItem#FUEL_UNITS}. 0 for anything that does not burn or whose burn time fails to resolve.
     */
    public static int value(ServerLevel level, ItemStack stack) {
        if (!stack.has(DataComponents.COOKING_FUEL)) return 0;
        // The context carries no loot parameters and no random sequence. A burn time that needs
        // either fails to resolve, and the catch below turns that into 0.
        LootContext context = new LootContext.Builder(new LootParams.Builder(level).create(LootContextParamSets.EMPTY)).create(Optional.empty());
        try {
            int ticks = ResolvableInt.getFromItem(stack, DataComponents.COOKING_FUEL, CookingFuel::burnTime, context, 0);
            // Multiplied as long so a large burn time cannot overflow: 2400 ticks gives 2400 × 240
            // / 1600 = 360, 100 ticks gives 15, and 1 tick gives 0.
            return (int) ((long) Math.max(0, ticks) * CrtItem.FUEL_UNITS / COAL_TICKS);
        } catch (RuntimeException e) {
            return 0; // a burn time that will not resolve is worth nothing
        }
    }

    /**
     * Feed the tube from its pouch, item by item, until at least {@link CrtItem#FUEL_UNITS}
     * have been gained, without the gain passing {@link CrtItem#MAX_FUEL}. Crafting remainders
     * of eaten items go back into the pouch, then the inventory, then the floor. Returns the
     * fuel gained.
     */
    public static int eat(ServerPlayer player, ItemStack crt) {
        NonNullList<ItemStack> modules = CrtItem.modules(crt);
        int index = CrtItem.pouchIndex(modules);
        if (index < 0) return 0;

        ItemStack pouch = modules.get(index);
        BundleContents contents = pouch.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
        // A mutable working list. Items are shrunk in place, and emptied ones are filtered out
        // afterwards.
        List<ItemStack> items = new ArrayList<>(contents.itemCopies().toList());
        ServerLevel level = player.level();
        int gained = 0;
        List<ItemStack> leftovers = new ArrayList<>();
        for (ItemStack stack : items) {
            int value = value(level, stack);
            // One item can push the gain past FUEL_UNITS; a single 360-unit item gives 360. An
            // item that would pass MAX_FUEL is skipped, but later items are still tried.
            while (value > 0 && !stack.isEmpty() && gained < CrtItem.FUEL_UNITS && gained + value <= CrtItem.MAX_FUEL) {
                gained += value;
                ItemStackTemplate remainder = stack.getItem().getCraftingRemainder();
                // The remainder is read from the item before the stack shrinks, while the stack
                // can still be empty afterwards.
                stack.shrink(1);
                if (remainder != null) {
                    leftovers.add(remainder.create());
                }
            }
            if (gained >= CrtItem.FUEL_UNITS) break;
        }
        // Nothing eaten: the pouch and the row are left exactly as they were.
        if (gained == 0) return 0;
        // Drop the emptied stacks from the pouch's contents.
        BundleContents.Mutable mutable = contents.copyWithContents(items.stream().filter(s -> !s.isEmpty())).asMutable();
        for (ItemStack leftover : leftovers) {
            // Into the pouch first; whatever it refuses goes to the inventory, then the floor.
            mutable.tryInsert(leftover);
            // tryInsert removes whatever fits from leftover, so only the rest goes to the
            // inventory, and then to the floor.
            if (!leftover.isEmpty() && !player.getInventory().add(leftover)) {
                level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), leftover));
            }
        }
        pouch.set(DataComponents.BUNDLE_CONTENTS, mutable.toImmutable());
        // The pouch is an element of modules, so writing the row back stores its new contents on
        // the tube. Adding the returned gain to the fuel is up to the caller.
        CrtItem.setModules(crt, modules);
        return gained;
    }

    /**
     * Recompute the pouch's estimate on the tube: the summed worth of its contents, capped at
     * {@link Integer#MAX_VALUE}, or {@code null} (no component) while the tube has no pouch.
     */
    public static void updateEstimate(ServerLevel level, ItemStack crt) {
        NonNullList<ItemStack> modules = CrtItem.modules(crt);
        int index = CrtItem.pouchIndex(modules);
        Integer estimate = null;
        if (index >= 0) {
            long total = modules.get(index).getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)
                    .itemCopies().mapToLong(stack -> (long) value(level, stack) * stack.getCount()).sum();
            // Summed as long with a cap, so a large pouch never wraps to a negative estimate.
            estimate = (int) Math.min(Integer.MAX_VALUE, total);
        }
        // Only write on a real change.
        if (!Objects.equals(estimate, crt.get(CrtComponents.POUCH_FUEL))) {
            crt.set(CrtComponents.POUCH_FUEL, estimate);
        }
    }
}
