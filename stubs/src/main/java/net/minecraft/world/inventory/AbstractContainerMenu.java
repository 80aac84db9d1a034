// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks (pick up and place, quick move,
// swap with a hotbar or offhand slot) and moving stacks between slot ranges.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public abstract ItemStack quickMoveStack(Player player, int slotIndex);

    public abstract boolean stillValid(Player player);

    /** Slot changes reach the client through the host's sync after each click and tick. */
    public void broadcastChanges() {}

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Minecraft drops whatever does not fit; in this stub the rest of the carried stack is
            // cleared.
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Minecraft accepts negative ids such as -999 for a click outside the window; this get
        // throws on them.
        Slot slot = slots.get(slotId);
        switch (input) {
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                for (ItemStack moved = quickMoveStack(player, slotId);
                        !moved.isEmpty() && slot.getItem().getItem() == moved.getItem();
                        moved = quickMoveStack(player, slotId)) {
                }
            }
            case SWAP -> {
                Inventory inventory = player.getInventory();
                ItemStack other = inventory.getItem(button);
                ItemStack here = slot.getItem();
                if (!slot.mayPickup(player) || !other.isEmpty() && !slot.mayPlace(other)) return;
                // Minecraft instead places as much as fits and puts the rest back into the
                // inventory or drops it.
                if (!other.isEmpty() && other.getCount() > slot.getMaxStackSize(other)) return;
                inventory.setItem(button, here);
                slot.setByPlayer(other);
            }
            case PICKUP -> pickup(slot, button, player);
        }
    }

    /**
     * Minecraft first lets the carried and slot items handle the click themselves, as bundles do;
     * this stub skips that step.
     */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (here.isEmpty() || !slot.mayPickup(player)) return;
            int amount = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
            carried = slot.remove(amount);
            if (here.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        } else if (slot.mayPlace(carried)) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
                int room = slot.getMaxStackSize(carried) - here.getCount();
                int amount = Math.min(button == 0 ? carried.getCount() : 1, room);
                if (amount <= 0) return;
                ItemStack placed = carried.split(amount);
                if (here.isEmpty()) slot.set(placed); else {
                    here.grow(amount);
                    slot.setChanged();
                }
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack taken = here;
                slot.set(carried);
                carried = taken;
            }
        }
    }

    /** Merges the stack into matching stacks in the range, then into empty slots that take it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && stack.getMaxStackSize() > 1
                        && ItemStack.isSameItemSameComponents(here, stack)) {
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - here.getCount());
                    if (amount > 0) {
                        here.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
