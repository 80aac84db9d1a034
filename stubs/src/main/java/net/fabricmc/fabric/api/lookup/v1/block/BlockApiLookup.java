// Stand-in for Fabric API's block API lookup: answers from the providers registered for a block.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockApiLookup<A, C> {
    private final Map<Block, BlockApiProvider<A, C>> providers = new IdentityHashMap<>();

    public A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        BlockApiProvider<A, C> provider = providers.get(state.getBlock());
        return provider == null ? null : provider.find(level, pos, state, blockEntity, context);
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
        // A second provider for the same block replaces the first here, while Fabric API keeps the
        // first and logs a warning.
        for (Block block : blocks) providers.put(block, provider);
    }

    public interface BlockApiProvider<A, C> {
        A find(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
    }
}
