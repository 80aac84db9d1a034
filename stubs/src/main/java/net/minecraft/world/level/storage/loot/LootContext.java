// Stand-in for Minecraft's LootContext.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Holds no random source, unlike the game's loot context.
 */
public record LootContext(LootParams params, Optional<Identifier> randomSequence) {
    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        public LootContext create(Optional<Identifier> randomSequence) {
            return new LootContext(params, randomSequence);
        }
    }
}
