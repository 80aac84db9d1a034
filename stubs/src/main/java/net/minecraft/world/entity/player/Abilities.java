// Stand-in for Minecraft's player abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: blocks break at once and nothing is used up. */
    public boolean instabuild;
}
