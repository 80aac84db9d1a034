// Stand-in for Minecraft's ClientLevel: the client's view of the world store.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import standin.World;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, World world) {
        super(dimension, world);
    }
}
