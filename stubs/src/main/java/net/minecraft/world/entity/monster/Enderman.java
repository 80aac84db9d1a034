// Stand-in for Minecraft's Enderman: neutral, creepy once provoked.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.Level;

public class Enderman extends Mob implements NeutralMob, Enemy {
    private boolean creepy;

    public Enderman(Level level) {
        super(level, 0.6f, 2.9f);
    }

    public boolean isCreepy() { return creepy; }

    public void setCreepy(boolean creepy) { this.creepy = creepy; }
}
