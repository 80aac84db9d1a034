// Stand-in for Minecraft's ServerLevel: the server's view of the world store.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import standin.World;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, World world) {
        super(dimension, world);
    }
}
