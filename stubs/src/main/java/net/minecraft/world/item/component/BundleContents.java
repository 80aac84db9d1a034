// Stand-in for Minecraft's bundle contents: stacks up to a weight of 64.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    private static final int CAPACITY = 64;

    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    public Stream<ItemStack> itemCopies() {
        return items.stream().map(ItemStack::copy);
    }

    public BundleContents copyWithContents(Stream<ItemStack> contents) {
        return new BundleContents(contents.toList());
    }

    public Mutable asMutable() {
        return new Mutable(this);
    }

    /** An item weighs the bundle's capacity divided by its stack size. */
    private static int weight(ItemStack stack) {
        // Integer division; the game weighs a bundle inside a bundle as a sixteenth plus its
        // contents, so here a bundle that stacks to one fills all 64.
        return CAPACITY / stack.getMaxStackSize();
    }

    static boolean sameStacks(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!ItemStack.matches(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BundleContents contents && sameStacks(items, contents.items);
    }

    @Override
    public int hashCode() { return items.size(); }

    public static class Mutable {
        private final List<ItemStack> items;

        public Mutable(BundleContents contents) {
            this.items = new ArrayList<>(contents.items.stream().map(ItemStack::copy).toList());
        }

        /** Takes as much of the stack as fits, merging into a matching stack first; returns how many were taken. */
        public int tryInsert(ItemStack stack) {
            // There is no check that the item may go in a bundle at all, which the game makes
            // first.
            if (stack.isEmpty()) return 0;
            int used = items.stream().mapToInt(s -> weight(s) * s.getCount()).sum();
            int taken = Math.min(stack.getCount(), (CAPACITY - used) / weight(stack));
            if (taken <= 0) return 0;
            ItemStack moved = stack.split(taken);
            for (ItemStack held : items) {
                if (ItemStack.isSameItemSameComponents(held, moved) && held.getCount() + taken <= held.getMaxStackSize()) {
                    held.grow(taken);
                    return taken;
                }
            }
            items.addFirst(moved);
            return taken;
        }

        public BundleContents toImmutable() {
            return new BundleContents(items);
        }
    }
}
