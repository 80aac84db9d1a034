// Part of the stand-in host: starts the server and the client, launches the mod, and drives them
// as a player would (join, tick, use, click, press keys, draw a HUD frame, read a tooltip). After
// each server tick and each menu click it copies every changed server inventory stack to the
// client's inventory as a new stack, as a packet would.
package standin;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class Host {
    public static final World WORLD = new World();
    public static MinecraftServer server;
    public static Minecraft client;
    /** The joined player on the server's side; client.player is its client side. */
    public static ServerPlayer player;

    private Host() {}

    /** Starts the host and the mod once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        server = new MinecraftServer(WORLD);
        client = new Minecraft(new Window(854, 480, 2), server);
        client.level = new ClientLevel(Level.OVERWORLD, WORLD);
        try {
            Launcher.launch();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("The mod could not be launched", e);
        }
    }

    /** A new player joins at (0.5, 64, 0.5) facing south, after the old one, if any, left. */
    public static ServerPlayer join() {
        if (player != null) disconnect();
        UUID uuid = UUID.randomUUID();
        player = new ServerPlayer(server, server.overworld(), uuid);
        server.getPlayerList().getPlayers().add(player);
        client.player = new LocalPlayer(client.level, uuid);
        place(0.5, 64, 0.5, 0);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), payload -> {}, client);
        return player;
    }

    public static void disconnect() {
        player.closeContainer();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        server.getPlayerList().getPlayers().remove(player);
        player = null;
        client.player = null;
        client.gui.setScreen(null);
    }

    /** Moves and turns the player on both sides. */
    public static void place(double x, double y, double z, float yaw) {
        player.setPos(x, y, z);
        player.setYRot(yaw);
        client.player.setPos(x, y, z);
        client.player.setYRot(yaw);
    }

    public static void select(int hotbarSlot) {
        player.getInventory().setSelectedSlot(hotbarSlot);
        client.player.getInventory().setSelectedSlot(hotbarSlot);
    }

    public static void sneak(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        client.player.setShiftKeyDown(sneaking);
    }

    /** Puts a stack into the server player's inventory, then syncs. */
    public static ItemStack give(int slot, ItemStack stack) {
        player.getInventory().setItem(slot, stack);
        sync();
        return stack;
    }

    /** One game tick: the server's, the sync, then the client's. */
    public static void tick() {
        server.tick();
        sync();
        client.tick();
    }

    public static void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    public static void sync() {
        if (player == null || client.player == null) return;
        Inventory from = player.getInventory();
        Inventory to = client.player.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) {
            if (!ItemStack.matches(from.getItem(i), to.getItem(i))) to.setItem(i, from.getItem(i).copy());
        }
    }

    /** Uses the held item, on the client and then on the server. */
    public static InteractionResult use(InteractionHand hand) {
        client.player.getItemInHand(hand).getItem().use(client.level, client.player, hand);
        return player.getItemInHand(hand).getItem().use(player.level(), player, hand);
    }

    /** A click in the open menu, on the server's menu, then the sync. */
    public static void click(int slot, int button, ContainerInput input) {
        player.containerMenu.clicked(slot, button, input, player);
        sync();
    }

    /** The HUD drawn once, layer by layer. */
    public static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client);
        for (var layer : HudElementRegistry.layers()) layer.element().extractRenderState(graphics, DeltaTracker.ZERO);
        return graphics;
    }

    /** The open screen drawn once. */
    public static GuiGraphicsExtractor drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client);
        client.gui.screen.extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }

    /** An item's tooltip: its name, then what the mods add. */
    public static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>(List.of(Component.translatable(stack.getItem().getDescriptionId())));
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL, lines);
        return lines;
    }

    /** The entries the mods put into a creative tab, in order. */
    public static List<Item> tabEntries(ResourceKey<CreativeModeTab> tab) {
        List<Item> entries = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(entries::add);
        return entries;
    }

    /** Mod Menu's config button: the first mod's factory makes the screen over the parent, which opens. */
    public static Screen openModConfig(Screen parent) {
        Screen screen = Launcher.MOD_MENU.getFirst().getModConfigScreenFactory().create(parent);
        client.gui.setScreen(screen);
        return screen;
    }
}
