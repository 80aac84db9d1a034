// Stand-in for Minecraft's BlockState: one state per block, answering from the block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isIn(block, tag); }

    public boolean isAir() { return block.isAir(); }

    public FluidState getFluidState() { return block.isFluid() ? FluidState.SOURCE : FluidState.EMPTY; }

    public MapColor getMapColor(Level level, BlockPos pos) { return block.mapColor(); }

    /**
     * A chest collides as a full cube here, though the game gives it a smaller box.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public boolean hasBlockEntity() { return block.blockEntity() != null; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}"; }
}
