// Stand-in for Minecraft's chest and barrel block entities: 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import standin.ListContainer;

/**
 * Holds only slots, without the game's loot table or lid.
 */
public class ChestBlockEntity extends BlockEntity implements ListContainer {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public NonNullList<ItemStack> items() { return items; }
}
