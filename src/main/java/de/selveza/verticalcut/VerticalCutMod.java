/*
 * Registers the tube tiers, their tube parts, the depth gauge and the module menu, lists them in
 * the tools tab, and burns tube fuel on the server. Clients send ScanStatePayload to say whether a
 * player is scanning and whether only the held tube counts. The receiver records this in two UUID
 * sets, which the end-of-tick handler reads and a disconnect clears. On each tick that crosses a
 * fuel-unit boundary, every scanning player's active tube loses one unit and is refilled when it
 * reaches zero. Any open module menu on that tube is then refreshed.
 */
package de.selveza.verticalcut;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VerticalCutMod implements ModInitializer {
	// Components must exist before the items are registered.
	static {
		CrtComponents.init();
	}

	public static final CrtItem STONE_CRT = registerCrt(CrtTier.STONE);
	public static final CrtItem COPPER_CRT = registerCrt(CrtTier.COPPER);
	public static final Item COPPER_TUBE = registerItem("copper_tube");
	public static final Item DEPTH_GAUGE = registerItem("depth_gauge");
	public static final CrtItem IRON_CRT = registerCrt(CrtTier.IRON);
	public static final Item IRON_TUBE = registerItem("iron_tube");
	public static final CrtItem GOLD_CRT = registerCrt(CrtTier.GOLD);
	public static final Item GOLD_TUBE = registerItem("gold_tube");
	public static final CrtItem DIAMOND_CRT = registerCrt(CrtTier.DIAMOND);
	public static final Item DIAMOND_TUBE = registerItem("diamond_tube");
	public static final CrtItem NETHERITE_CRT = registerCrt(CrtTier.NETHERITE);

	public static final MenuType<CrtMenu> CRT_MENU = Registry.register(
			BuiltInRegistries.MENU, VerticalCut.id("crt_modules"),
			new MenuType<>(CrtMenu::new, FeatureFlagSet.of()));

	/** Players whose tube is scanning. */
	private static final Set<UUID> SCANNING = new HashSet<>();
	/** Players scanning with the tube anywhere in their inventory rather than in hand. */
	private static final Set<UUID> ANYWHERE = new HashSet<>();

	@Override
	public void onInitialize() {
		PayloadTypeRegistry.serverboundPlay().register(ScanStatePayload.TYPE, ScanStatePayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(ScanStatePayload.TYPE, (payload, context) -> {
			UUID id = context.player().getUUID();
			if (payload.scanning()) SCANNING.add(id); else SCANNING.remove(id);
			// A false inHand puts the player in ANYWHERE, so tick then accepts a tube carried
			// anywhere in the inventory.
			if (payload.inHand()) ANYWHERE.remove(id); else ANYWHERE.add(id);
		});
		PayloadTypeRegistry.serverboundPlay().register(OpenModulesPayload.TYPE, OpenModulesPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(OpenModulesPayload.TYPE,
				(payload, context) -> CrtItem.openModules(context.player()));
		ServerPlayConnectionEvents.DISCONNECT.register(
				(handler, server) -> {
					// Clearing both sets stops a player who left mid-scan from being treated as
					// scanning after reconnecting.
					SCANNING.remove(handler.player.getUUID());
					ANYWHERE.remove(handler.player.getUUID());
				});
		ServerTickEvents.END_SERVER_TICK.register(VerticalCutMod::tick);

		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(tab -> {
			tab.accept(STONE_CRT);
			tab.accept(COPPER_CRT);
			tab.accept(COPPER_TUBE);
			tab.accept(IRON_CRT);
			tab.accept(IRON_TUBE);
			tab.accept(GOLD_CRT);
			tab.accept(GOLD_TUBE);
			tab.accept(DIAMOND_CRT);
			tab.accept(DIAMOND_TUBE);
			tab.accept(NETHERITE_CRT);
			tab.accept(DEPTH_GAUGE);
		});

		VerticalCut.LOGGER.info("Vertical Cut loaded");
	}

	/**
	 * The durability bar doubles as a fuel gauge; a new tube starts drained.
	 */
	private static CrtItem registerCrt(CrtTier tier) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, VerticalCut.id(tier.itemName));
		Item.Properties properties = new Item.Properties()
				.setId(key)
				.stacksTo(1)
				.durability(CrtItem.MAX_DAMAGE)
				.component(DataComponents.DAMAGE, CrtItem.EMPTY);
		if (tier.netherite) {
			properties.fireResistant();
		}
		CrtItem item = new CrtItem(tier, properties);
		Registry.register(BuiltInRegistries.ITEM, key, item);
		return item;
	}

	private static Item registerItem(String name) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, VerticalCut.id(name));
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
	}

	/**
	 * Burns fuel for scanning players: 240 units per coal, spread over
	 * secondsPerCoal. Only ticks that cross a unit boundary do anything.
	 */
	private static void tick(MinecraftServer server) {
		// With secondsPerCoal at 240, this is 4800 ticks per coal.
		long ticksPerCoal = 20L * VerticalCutConfig.get().secondsPerCoal;
		long now = server.getTickCount();
		// The quotient counts fuel units elapsed since server start and changes only when a unit
		// boundary falls within this tick. With 4800 ticks per coal and 240 units, it steps every
		// 20 ticks, so one unit burns per second; a secondsPerCoal of 60 gives one unit every 5
		// ticks.
		if (now * CrtItem.FUEL_UNITS / ticksPerCoal == (now - 1) * CrtItem.FUEL_UNITS / ticksPerCoal) {
			return;
		}
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!SCANNING.contains(player.getUUID())) {
				continue;
			}
			// The second argument is true unless the client reported carrying mode, in which case
			// the search is limited to the hand.
			ItemStack crt = CrtItem.active(player, !ANYWHERE.contains(player.getUUID()));
			if (crt.isEmpty()) {
				continue;
			}
			// Flooring at zero keeps an empty tube from going negative and lets it retry eating on
			// every boundary.
			int fuel = Math.max(0, CrtItem.fuel(crt) - 1);
			if (fuel == 0) {
				// A successful eat replaces the last unit with a full coal's worth, so the fuel
				// jumps upward; that jump is what the client treats as a refill.
				fuel = eat(player, crt);
			}
			CrtItem.setFuel(crt, fuel);
			CrtPouch.updateEstimate(player.level(), crt);
			// Reference comparison means only a menu opened on this very stack is reloaded to show
			// the new fuel.
			if (player.containerMenu instanceof CrtMenu menu && menu.crt == crt) {
				menu.reload();
			}
		}
	}

	/** Refills the tube; returns the new fuel, 0 if nothing could be eaten. */
	private static int eat(ServerPlayer player, ItemStack crt) {
		// Creative players never run dry.
		if (player.getAbilities().instabuild) {
			return CrtItem.FUEL_UNITS;
		}
		// An installed pouch supplies the fuel instead of loose coal.
		if (CrtItem.pouchIndex(CrtItem.modules(crt)) >= 0) {
			// The pouch result is returned as is, even when zero, so loose coal is never used
			// while a pouch is installed.
			return CrtPouch.eat(player, crt);
		}
		return eatCoal(player) ? CrtItem.FUEL_UNITS : 0;
	}

	private static boolean eatCoal(ServerPlayer player) {
		Inventory inventory = player.getInventory();
		// Slots are searched in index order, and the first stack in the coals tag loses one item.
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (stack.is(ItemTags.COALS)) {
				stack.shrink(1);
				return true;
			}
		}
		return false;
	}
}
