// Part of the stand-in host: a Container over a fixed list of stacks, shared by the inventory and
// the chests.
package standin;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Container over stack list; setChanged does nothing and stillValid is always true, unlike
 * Minecraft's chests, which check distance.
 */
public interface ListContainer extends Container {
    NonNullList<ItemStack> items();

    @Override
    default int getContainerSize() { return items().size(); }

    @Override
    default boolean isEmpty() { return items().stream().allMatch(ItemStack::isEmpty); }

    @Override
    default ItemStack getItem(int slot) { return items().get(slot); }

    @Override
    default ItemStack removeItem(int slot, int amount) { return items().get(slot).split(amount); }

    @Override
    default ItemStack removeItemNoUpdate(int slot) { return items().set(slot, ItemStack.EMPTY); }

    @Override
    default void setItem(int slot, ItemStack stack) { items().set(slot, stack); }

    @Override
    default void setChanged() {}

    @Override
    default boolean stillValid(Player player) { return true; }

    @Override
    default void clearContent() { items().replaceAll(s -> ItemStack.EMPTY); }
}
