// Stand-in for Minecraft's Mob; a plain one is a peaceful animal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean aggressive;

    public Mob(Level level, float width, float height) {
        super(level, width, height, UUID.randomUUID());
    }

    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
}
