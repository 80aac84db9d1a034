// Stand-in for Minecraft's server: counts ticks, closes menus that are no longer valid and fires
// the end-of-tick event.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import standin.World;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(World world) {
        this.overworld = new ServerLevel(Level.OVERWORLD, world);
    }

    public int getTickCount() { return tickCount; }

    public PlayerList getPlayerList() { return playerList; }

    public ServerLevel overworld() { return overworld; }

    public void tick() {
        tickCount++;
        for (ServerPlayer player : playerList.getPlayers()) {
            // Minecraft does this check in each player's own tick, where a closed menu is the
            // inventory menu, not null.
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) player.closeContainer();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
