// Stand-in for Minecraft's StateDefinition: the stand-in's blocks have one state each.
package net.minecraft.world.level.block.state;

import java.util.List;

public record StateDefinition(BlockState state) {
    public List<BlockState> getPossibleStates() { return List.of(state); }
}
