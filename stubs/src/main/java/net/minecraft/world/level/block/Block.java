// Stand-in for Minecraft's Block: a map colour, collision, fluid and an optional block entity.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;

/**
 * Each block has exactly one state and no block properties, unlike the game, and
 * getStateDefinition builds a new definition on each call.
 */
public class Block {
    final Properties properties;
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public StateDefinition getStateDefinition() { return new StateDefinition(defaultState); }

    public MapColor mapColor() { return properties.mapColor; }

    public boolean hasCollision() { return properties.collision; }

    public boolean isFluid() { return properties.fluid; }

    public boolean isAir() { return properties.air; }

    public BiFunction<BlockPos, BlockState, BlockEntity> blockEntity() { return properties.blockEntity; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean collision = true;
        boolean fluid;
        boolean air;
        BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties noCollision() {
            collision = false;
            return this;
        }

        public Properties liquid() {
            fluid = true;
            return noCollision();
        }

        public Properties air() {
            air = true;
            return noCollision();
        }

        public Properties blockEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) {
            blockEntity = factory;
            return this;
        }
    }
}
