// Stand-in for Minecraft's loot parameter sets.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final ParamSet EMPTY = new ParamSet("empty");

    private LootContextParamSets() {}

    public record ParamSet(String name) {}
}
