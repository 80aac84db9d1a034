// Stand-in for Minecraft's NeutralMob: a mob that attacks only when angered.
package net.minecraft.world.entity;

public interface NeutralMob {}
