// Part of the stand-in host: the example. Starts the host and the mod through fabric.mod.json, lays
// a small world, gives the player the tube named by the first argument and some coal, lets it scan
// for a few seconds, writes the HUD frame to the PNG named by the second argument and prints the
// tube's fuel.
package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws IOException {
        String tube = args.length > 0 ? args[0] : "iron_crt";
        File out = new File(args.length > 1 ? args[1] : "slice.png");
        Host.start();
        World world = Host.WORLD;
        world.fill(new BlockPos(-40, -64, -8), new BlockPos(40, 40, 40), Blocks.STONE);
        world.fill(new BlockPos(-40, 41, -8), new BlockPos(40, 62, 40), Blocks.DIRT);
        world.fill(new BlockPos(-40, 63, -8), new BlockPos(40, 63, 40), Blocks.GRASS_BLOCK);
        world.fill(new BlockPos(-3, 30, 6), new BlockPos(3, 36, 20), Blocks.CAVE_AIR);
        world.fill(new BlockPos(-3, 30, 12), new BlockPos(3, 30, 16), Blocks.LAVA);
        world.fill(new BlockPos(-3, 50, 2), new BlockPos(3, 53, 8), Blocks.WATER);
        world.fill(new BlockPos(0, 44, 10), new BlockPos(0, 45, 11), Blocks.IRON_ORE);
        world.fill(new BlockPos(0, 22, 3), new BlockPos(0, 23, 5), Blocks.DIAMOND_ORE);
        world.fill(new BlockPos(0, 38, 18), new BlockPos(0, 39, 19), Blocks.GOLD_ORE);
        world.setBlock(new BlockPos(0, 31, 8), Blocks.CHEST);

        Host.join();
        var item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(Launcher.modId, tube));
        if (item == null) throw new IllegalArgumentException("No item " + Launcher.modId + ":" + tube);
        Host.give(0, new ItemStack(item));
        Host.give(1, new ItemStack(Items.COAL, 8));
        Host.tick(60);

        var frame = Host.frame();
        var window = Host.client.getWindow();
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, window.getWidth(), window.getHeight(), frame.pixels, 0, window.getWidth());
        ImageIO.write(image, "png", out);
        ItemStack held = Host.player.getInventory().getItem(0);
        int damage = held.getOrDefault(DataComponents.DAMAGE, 0);
        System.out.println("Wrote " + out + "; the " + tube + " holds "
                + held.get(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.fromNamespaceAndPath(Launcher.modId, "fuel")))
                + " fuel (damage " + damage + "), " + Host.player.getInventory().getItem(1).getCount() + " coal left");
    }
}
