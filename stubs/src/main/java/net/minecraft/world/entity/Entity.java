// Stand-in for Minecraft's Entity: a position, a size and a facing.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final float width;
    private final float height;
    private final UUID uuid;
    private double x, y, z;
    private float yRot;
    private boolean invisible;
    private boolean removed;

    protected Entity(Level level, float width, float height, UUID uuid) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockY() { return (int) Math.floor(y); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getBbWidth() { return width; }

    public float getBbHeight() { return height; }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /**
     * Minecraft uses each entity type's own eye height; a player's is 1.62, while this stub gives
     * 0.85 of 1.8, which is 1.53.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + height * 0.85, z); }

    public boolean isAlive() { return !removed; }

    public void discard() { removed = true; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isSpectator() { return false; }
}
