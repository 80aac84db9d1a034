// Stand-in for Minecraft's ServerPlayer: keeps the messages it was sent and opens menus.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    /** The chat lines the player was sent. */
    public final List<Component> chat = new ArrayList<>();
    private int nextContainerId;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) sendOverlayMessage(message); else chat.add(message);
    }

    /** Opens the menu here and, as the open-screen packet would, its screen on the client. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        // Minecraft wraps this id from 100 back to 1; this stub keeps counting up.
        int id = ++nextContainerId;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        containerMenu = menu;
        MenuScreens.create(menu.getType(), Minecraft.getInstance(), id, provider.getDisplayName());
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        // Minecraft falls back to the player's inventory menu here instead of null.
        containerMenu = null;
        Minecraft.getInstance().gui.setScreen(null);
    }
}
