// Stand-in for Minecraft's LootParams: the level a loot roll happens in.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public record LootParams(ServerLevel level, LootContextParamSets.ParamSet params) {
    /**
     * The builder here takes no loot parameters, only the level.
     */
    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public LootParams create(LootContextParamSets.ParamSet params) {
            return new LootParams(level, params);
        }
    }
}
