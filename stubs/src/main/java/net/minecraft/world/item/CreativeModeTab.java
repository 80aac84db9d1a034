// Stand-in for Minecraft's CreativeModeTab: only its entry output.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}

    /** Where a tab's entries are put, in order. */
    public interface Output {
        void accept(Item item);
    }
}
