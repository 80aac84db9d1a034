// Stand-in for Minecraft's MenuScreens: the screen for each menu type, opened when the server
// opens such a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, S extends AbstractContainerScreen<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, S> constructor) {
        SCREENS.put(type, constructor);
    }

    /** Makes the client's menu with the client's inventory and opens its screen. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void create(MenuType<M> type, Minecraft minecraft, int id, Component title) {
        var constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (constructor == null) return;
        M menu = type.create(id, minecraft.player.getInventory());
        minecraft.gui.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, S extends Screen> {
        S create(M menu, Inventory inventory, Component title);
    }
}
