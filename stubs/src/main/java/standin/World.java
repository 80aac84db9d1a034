// Part of the stand-in host: the one store of blocks, block entities and entities that both the
// server's and the client's level read. Air by default, build height -64..319.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class World {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    final Map<BlockPos, BlockState> blocks = new HashMap<>();
    final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlock(BlockPos pos, Block block) {
        BlockPos key = pos.immutable();
        BlockState state = block.defaultBlockState();
        blocks.put(key, state);
        blockEntities.remove(key);
        if (block.blockEntity() != null) blockEntities.put(key, block.blockEntity().apply(key, state));
    }

    /** Fills the box between two corners, corners included. */
    public void fill(BlockPos a, BlockPos b, Block block) {
        for (BlockPos pos : BlockPos.betweenClosed(a, b)) setBlock(pos, block);
    }

    public void clear() {
        blocks.clear();
        blockEntities.clear();
        entities.clear();
    }
}
