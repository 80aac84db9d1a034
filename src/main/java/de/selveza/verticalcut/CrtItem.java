package de.selveza.verticalcut;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/**
 * The cathode-ray tube — the held scanner, one item class across the materials of
 * {@link CrtTier}. The fuel is stored in {@code verticalcut:fuel} and mirrored in the item's
 * DAMAGE bar, the way a tool's durability is: {@link #EMPTY} damage is a dead tube.
 */
public class CrtItem extends Item {
    /** Fuel units per filling of the bar. */
    public static final int FUEL_UNITS = 240;
    /** The most fuel a tube holds. */
    public static final int MAX_FUEL = 61440;

    /** In DAMAGE-bar terms: zero fuel is this much damage, a full bar is zero damage. */
    public static final int EMPTY = 240;
    /**
     * One above EMPTY, so the largest damage setFuel ever writes (EMPTY, a dead tube) stays below
     * the maximum.
     */
    public static final int MAX_DAMAGE = EMPTY + 1;

    /**
     * Sets the size of the module row for every tube of this item, through moduleSlots.
     */
    public final CrtTier tier;

    public CrtItem(CrtTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    /**
     * The fuel. {@code verticalcut:fuel} is the authority when present; otherwise the value is
     * read back from the damage bar, for a tube that carries damage but no component.
     */
    public static int fuel(ItemStack stack) {
        Integer stored = stack.get(CrtComponents.FUEL);
        if (stored != null) return stored;
        // The fallback can give at most EMPTY (240) fuel. Damage 40 reads as 200, and damage above
        // EMPTY reads as 0, not as a negative value.
        return Math.max(0, EMPTY - stack.getDamageValue());
    }

    /**
     * Store the fuel, clamped to {@code 0..MAX_FUEL}, in {@code verticalcut:fuel}, and draw the
     * damage bar from it. The bar shows the fuel within the current {@link #EMPTY}-sized fill:
     * zero fuel is an empty bar, and any nonzero fuel shows at least one unit.
     */
    public static void setFuel(ItemStack stack, int units) {
        int fuel = Math.clamp(units, 0, MAX_FUEL);
        stack.set(CrtComponents.FUEL, fuel);
        // 0 → empty bar; otherwise 1..EMPTY, so an exact multiple of EMPTY reads as a full bar.
        int burning = fuel == 0 ? 0 : (fuel - 1) % EMPTY + 1;
        // Worked example: fuel 500 gives burning (499 % 240) + 1 = 20, so damage is 220. Fuel 480
        // gives burning 240, so damage is 0, a full bar. The bar tracks EMPTY, not FUEL_UNITS.
        stack.setDamageValue(EMPTY - burning);
    }

    /** The tool row for this stack — always exactly {@link CrtTier#moduleSlots} long. A missing component reads as empty slots. */
    public static NonNullList<ItemStack> modules(ItemStack crt) {
        // A stack that is not a tube gets a zero-length row. The list has a fixed size, so the row
        // always has exactly moduleSlots entries, whatever the component holds.
        int size = crt.getItem() instanceof CrtItem item ? item.tier.moduleSlots : 0;
        NonNullList<ItemStack> modules = NonNullList.withSize(size, ItemStack.EMPTY);
        crt.getOrDefault(CrtComponents.MODULES, ItemContainerContents.EMPTY).copyInto(modules);
        return modules;
    }

    public static void setModules(ItemStack crt, List<ItemStack> modules) {
        // Callers here pass the whole row read by modules(), so each module keeps its slot
        // position.
        crt.set(CrtComponents.MODULES, ItemContainerContents.fromItems(modules));
    }

    /**
     * The slot of the first pouch that is not a finder, or {@code -1}. A finder is also a
     * bundle, so it has to be excluded explicitly.
     */
    public static int pouchIndex(List<ItemStack> modules) {
        for (int i = 0; i < modules.size(); i++) {
            // Only the first plain pouch counts. The finder test follows isPouch because every
            // finder is also a pouch.
            if (isPouch(modules.get(i)) && !isFinder(modules.get(i))) return i;
        }
        return -1;
    }

    /** Whether a lightning rod sits in the row. */
    public static boolean hasLightningRod(List<ItemStack> modules) {
        return modules.stream().anyMatch(CrtItem::isLightningRod);
    }

    /** A lightning rod, matched by the item id's path ending in {@code lightning_rod}, so variants from any namespace count. */
    public static boolean isLightningRod(ItemStack stack) {
        // Plain suffix matching: a path such as copper_lightning_rod matches as well.
        return !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("lightning_rod");
    }

    /** Whether a depth gauge sits in the row. */
    public static boolean hasDepthGauge(List<ItemStack> modules) {
        return modules.stream().anyMatch(stack -> stack.is(VerticalCutMod.DEPTH_GAUGE));
    }

    /** The first compass in the row, or empty. */
    public static ItemStack compass(List<ItemStack> modules) {
        return modules.stream()
                .filter(stack -> stack.is(Items.COMPASS))
                .findFirst()
                .orElse(ItemStack.EMPTY);
    }

    /** Whether a spyglass sits in the row. */
    public static boolean hasSpyglass(List<ItemStack> modules) {
        return modules.stream().anyMatch(stack -> stack.is(Items.SPYGLASS));
    }

    /** The wanted list: every item held by the finders in the row, as one flat list. */
    public static List<ItemStack> finderSamples(List<ItemStack> modules) {
        // The finders' items are joined in row order, and duplicates are kept. Stream.toList makes
        // the result unmodifiable.
        return modules.stream()
                .filter(CrtItem::isFinder)
                .flatMap(stack -> stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).itemCopies())
                .toList();
    }

    /** A finder: a pouch with an amethyst shard IN it. Take the shard out and it is a plain pouch again. */
    public static boolean isFinder(ItemStack stack) {
        return isPouch(stack)
                && stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY).itemCopies()
                        .anyMatch(item -> item.is(Items.AMETHYST_SHARD));
    }

    /** What a stack is FOR, as far as this menu slots it: {@code finder}, {@code pouch}, {@code lightning_rod}, {@code depth_gauge}, {@code compass} or {@code spyglass} — {@code null} for anything else. */
    public static String moduleKind(ItemStack stack) {
        // Order matters: a finder also passes isPouch, so it has to be tested first.
        if (isFinder(stack)) return "finder";
        if (isPouch(stack)) return "pouch";
        if (isLightningRod(stack)) return "lightning_rod";
        if (stack.is(VerticalCutMod.DEPTH_GAUGE)) return "depth_gauge";
        if (stack.is(Items.COMPASS)) return "compass";
        if (stack.is(Items.SPYGLASS)) return "spyglass";
        return null;
    }

    /** Anything with bundle contents is a pouch. */
    public static boolean isPouch(ItemStack stack) {
        return !stack.isEmpty() && stack.has(DataComponents.BUNDLE_CONTENTS);
    }

    /** The held tube — empty when neither hand holds one. */
    public static ItemStack held(Player player) {
        InteractionHand hand = heldHand(player);
        return hand == null ? ItemStack.EMPTY : player.getItemInHand(hand);
    }

    /**
     * The tube that is ACTING for this player: the one they hold, failing that (unless
     * {@code inHand}) the first in their inventory.
     */
    public static ItemStack active(Player player, boolean inHand) {
        int slot = activeSlot(player, inHand);
        return slot < 0 ? ItemStack.EMPTY : player.getInventory().getItem(slot);
    }

    /**
     * Which inventory slot {@link #active} finds the tube in: the selected slot for the main
     * hand, {@link Inventory#SLOT_OFFHAND} for the offhand, otherwise the first slot holding
     * a tube. {@code -1} when nothing is acting.
     */
    public static int activeSlot(Player player, boolean inHand) {
        Inventory inventory = player.getInventory();
        InteractionHand hand = heldHand(player);
        if (hand == InteractionHand.MAIN_HAND) return inventory.getSelectedSlot();
        if (hand == InteractionHand.OFF_HAND) return Inventory.SLOT_OFFHAND;
        // A caller asking for a tube in hand gets -1 here and never one from the inventory.
        if (inHand) return -1;
        // Scans slots in index order, so when several tubes are present, the one in the lowest
        // slot acts.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).getItem() instanceof CrtItem) return i;
        }
        return -1;
    }

    /**
     * Open the acting tube's module row for a server player. A tube with no slots has no
     * row to carry: it says so instead of opening an empty menu.
     */
    public static void openModules(ServerPlayer player) {
        ItemStack crt = active(player, false);
        // No tube acting: nothing happens and no message is sent.
        if (!(crt.getItem() instanceof CrtItem item)) return;
        if (item.tier.moduleSlots == 0) {
            // true shows the message on the action bar instead of in chat.
            player.sendSystemMessage(Component.translatable("verticalcut.crt.no_slots"), true);
            return;
        }
        // CrtMenu finds the tube again itself through activeSlot(player, false). It must resolve
        // to the same tube as active(...) above.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new CrtMenu(id, inventory),
                Component.translatable("verticalcut.container.modules")));
    }

    /**
     * null when neither hand holds a tube. The main hand wins when both hands do.
     */
    public static InteractionHand heldHand(Player player) {
        if (player.getMainHandItem().getItem() instanceof CrtItem) return InteractionHand.MAIN_HAND;
        if (player.getOffhandItem().getItem() instanceof CrtItem) return InteractionHand.OFF_HAND;
        return null;
    }

    /** Only a change of item plays the re-equip animation; fuel and module updates do not. */
    @Override
    public boolean allowComponentsUpdateAnimation(Player player, InteractionHand hand, ItemStack oldStack, ItemStack newStack) {
        return oldStack.getItem() != newStack.getItem();
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // A plain right-click passes, so only a sneaking use opens the row.
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer) openModules(serverPlayer);
        // SUCCESS on both sides, but only the server opens the menu.
        return InteractionResult.SUCCESS;
    }
}
