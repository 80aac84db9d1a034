// Stand-in for Minecraft's Level: a dimension over the host's one world store.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import standin.World;

/**
 * Each Level reads the one shared World, so every dimension key sees the same blocks and entities,
 * and height bounds come from World, not from the dimension type.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    public final World world;

    protected Level(ResourceKey<Level> dimension, World world) {
        this.dimension = dimension;
        this.world = world;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public BlockState getBlockState(BlockPos pos) { return world.getBlockState(pos); }

    public BlockEntity getBlockEntity(BlockPos pos) { return world.getBlockEntity(pos); }

    public int getMinY() { return World.MIN_Y; }

    public int getMaxY() { return World.MAX_Y; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return world.entities.stream()
                .filter(type::isInstance)
                .filter(entity -> entity.getBoundingBox().intersects(box))
                .map(type::cast)
                .toList();
    }

    public boolean addFreshEntity(Entity entity) {
        return world.entities.add(entity);
    }
}
