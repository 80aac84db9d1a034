package de.selveza.verticalcut;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The module row: what you have tagged the tube WITH — a pouch, a finder, a lightning rod, a
 * depth gauge, a compass, a spyglass (one of each), above the player's inventory and hotbar.
 */
public class CrtMenu extends AbstractContainerMenu {

    /** The module row's top edge. */
    public static final int MODULE_Y = 20;

    /**
     * The standard 18-pixel slot grid: inventory rows sit at y 84, 102 and 120, and the hotbar
     * sits at 142.
     */
    private static final int INVENTORY_X = 8;
    private static final int INVENTORY_Y = 84;
    private static final int HOTBAR_Y = 142;

    /** The acting tube the menu was opened on. */
    public final ItemStack crt;
    /** The acting tube's inventory slot — {@link #stillValid} checks that it still holds the same stack. */
    private final int crtSlot;
    /** The module row — written back into the tube's component on every change. */
    private final ModuleContainer modules;
    /**
     * 0 when no tube acts. The menu then holds only the 36 player slots.
     */
    private final int moduleSlots;

    /** Built on both sides; the level is only passed on the server, where the pouch estimate is kept. */
    public CrtMenu(int containerId, Inventory inventory) {
        super(VerticalCutMod.CRT_MENU, containerId);
        Player player = inventory.player;
        // Client and server each resolve the slot on their own side. They must land on the same
        // tube, or their slot lists will differ.
        this.crtSlot = CrtItem.activeSlot(player, false);
        this.crt = crtSlot < 0 ? ItemStack.EMPTY : inventory.getItem(crtSlot);
        this.moduleSlots = crt.getItem() instanceof CrtItem item ? item.tier.moduleSlots : 0;
        this.modules = new ModuleContainer(
                crt, moduleSlots, player instanceof ServerPlayer serverPlayer ? serverPlayer.level() : null);

        // Centres the row on x = 89. With 3 slots: 89 - 27 = 62, so the slots sit at 62, 80 and
        // 98.
        int startX = 89 - moduleSlots * 18 / 2;
        for (int i = 0; i < moduleSlots; i++) {
            addSlot(new ModuleSlot(modules, i, startX + i * 18, MODULE_Y));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the three main rows. The hotbar below uses 0..8.
                addSlot(inventorySlot(inventory, 9 + row * 9 + col, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(inventorySlot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
    }

    /** An inventory slot — but the ACTING tube's own slot is a {@link LockedSlot}. */
    private Slot inventorySlot(Inventory inventory, int index, int x, int y) {
        // Only hotbar and main-inventory indices are laid out here. An offhand tube (SLOT_OFFHAND)
        // never gets a LockedSlot; the swap guard in clicked covers that case.
        return index == crtSlot ? new LockedSlot(inventory, index, x, y) : new Slot(inventory, index, x, y);
    }

    /** The acting tube's inventory slot. */
    public int crtSlot() { return crtSlot; }

    public int moduleSlots() { return moduleSlots; }

    /**
     * Shift the inventory and hotbar slots' on-screen positions by {@code dy}. Slots lay out as
     * {@code module slots…, 27 inventory, 9 hotbar}, so everything after the module slots moves.
     */
    public void moveInventoryDown(int dy) {
        // Each slot is rebuilt at the new y rather than moved. It keeps its type, container and
        // container index.
        for (int i = moduleSlots; i < slots.size(); i++) {
            Slot old = slots.get(i);
            Slot moved = old instanceof LockedSlot
                    ? new LockedSlot(old.container, old.getContainerSlot(), old.x, old.y + dy)
                    : new Slot(old.container, old.getContainerSlot(), old.x, old.y + dy);
            moved.index = old.index; // dense slot ids, for quickMoveStack's ranges
            slots.set(i, moved);
        }
    }

    /** Pull the row back out of the tube's components and sync it. */
    public void reload() {
        modules.reload();
        broadcastChanges();
    }

    /** No number-key swap onto the acting tube's slot. */
    @Override
    public void clicked(int slotId, int button, ContainerInput clickType, Player player) {
        // For a swap, button names the inventory slot being swapped with. Comparing it to crtSlot
        // refuses a number-key or offhand swap that would move the acting tube.
        if (clickType == ContainerInput.SWAP && button == crtSlot) return;
        super.clicked(slotId, button, clickType, player);
    }

    /** Shift-click: module slots move to the inventory, inventory stacks to the module slots. */
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = slots.get(slotIndex);
        // The tube's LockedSlot refuses pickup, so shift-clicking the tube does nothing.
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        if (slotIndex < moduleSlots) {
            // Module to inventory, filled from the end of the slot list, which means hotbar first.
            if (!moveItemStackTo(stack, moduleSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (moduleSlots == 0 || !moveItemStackTo(stack, 0, moduleSlots, false)) {
            // ModuleSlot.mayPlace decides what may move here.
            return ItemStack.EMPTY;
        }
        // A stack only partly moved (e.g. one of three compasses into a module slot) stays in its
        // slot and is only marked changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // The caller may shift-click again while the same item is left. That repeat ends once
        // mayPlace refuses a second module of the same kind.
        return moved;
    }

    /** The menu lives while the slot still holds the very stack it was opened on (identity, not equality). */
    @Override
    public boolean stillValid(Player player) {
        // crt is checked first: when no tube acted, crtSlot is -1 and must never be looked up. A
        // tube that is moved, split or replaced fails the == test and closes the menu.
        return !crt.isEmpty() && player.getInventory().getItem(crtSlot) == crt;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        modules.setChanged(); // write the row back and, on the server, refresh the pouch estimate
    }

    /** Accepts only module items, one per kind, one item per slot. */
    private class ModuleSlot extends Slot {
        ModuleSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Anything moduleKind does not name is refused.
            String kind = CrtItem.moduleKind(stack);
            if (kind == null) return false;
            for (int i = 0; i < moduleSlots; i++) {
                // The slot's own content is skipped, so a module can be swapped for another of the
                // same kind in place.
                if (i != getContainerSlot() && kind.equals(CrtItem.moduleKind(modules.getItem(i)))) return false;
            }
            return true;
        }

        @Override
        public int getMaxStackSize() {
            // Caps every module slot at one item, whatever the stack size of the item.
            return 1;
        }
    }

    /** The ACTING tube's own inventory slot: nothing can be taken from or put into it while the menu is open. */
    private static class LockedSlot extends Slot {
        LockedSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            // The tube stays put while the menu is open; stillValid depends on that exact stack
            // being in this slot.
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /** A container view of the tube's module row; every change is written back through {@link CrtItem#setModules}. */
    private static class ModuleContainer implements Container {
        /** The tube the menu was opened on — writebacks target THIS stack. */
        private final ItemStack crt;
        private final NonNullList<ItemStack> items;
        /**
         * Null on the client, where no estimate is kept.
         */
        private final ServerLevel level;

        ModuleContainer(ItemStack crt, int size, ServerLevel level) {
            this.crt = crt;
            this.items = NonNullList.withSize(size, ItemStack.EMPTY);
            this.level = level;
            reload();
        }

        void reload() {
            NonNullList<ItemStack> stored = CrtItem.modules(crt);
            for (int i = 0; i < items.size(); i++) {
                // stored comes from the same tube, so it has the same size. The bounds check still
                // guards against the two sizes differing.
                items.set(i, i < stored.size() ? stored.get(i) : ItemStack.EMPTY);
            }
        }

        @Override
        public int getContainerSize() {
            return items.size();
        }

        @Override
        public boolean isEmpty() {
            return items.stream().allMatch(ItemStack::isEmpty);
        }

        @Override
        public ItemStack getItem(int slot) {
            return items.get(slot);
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            // Even a partial split writes the whole row back to the tube.
            ItemStack removed = items.get(slot).split(amount);
            setChanged();
            return removed;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            // Still writes back despite the name, so a removal is never lost from the component.
            ItemStack removed = items.get(slot);
            items.set(slot, ItemStack.EMPTY);
            setChanged();
            return removed;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            items.set(slot, stack);
            setChanged();
        }

        @Override
        public void setChanged() {
            if (!crt.isEmpty()) {
                // With no tube there is nothing to write to, so changes stay in this view only.
                CrtItem.setModules(crt, items);
                // Refresh the pouch estimate with every move; only possible with a server level.
                if (level != null) CrtPouch.updateEstimate(level, crt);
            }
        }

        @Override
        public boolean stillValid(Player player) {
            // The real validity check is CrtMenu.stillValid, through the tube's identity.
            return true;
        }

        @Override
        public void clearContent() {
            for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
            setChanged();
        }
    }
}
