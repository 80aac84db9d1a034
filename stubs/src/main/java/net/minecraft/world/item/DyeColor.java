// Stand-in for Minecraft's DyeColor.
package net.minecraft.world.item;

import net.minecraft.world.level.material.MapColor;

public enum DyeColor {
    /**
     * Only four of Minecraft's sixteen colours, so the ordinals differ.
     */
    WHITE(MapColor.SNOW), RED(MapColor.COLOR_RED), BLUE(MapColor.COLOR_BLUE), BLACK(MapColor.COLOR_BLACK);

    private final MapColor mapColor;

    DyeColor(MapColor mapColor) {
        this.mapColor = mapColor;
    }

    public MapColor getMapColor() { return mapColor; }
}
