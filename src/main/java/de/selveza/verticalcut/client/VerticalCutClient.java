package de.selveza.verticalcut.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.selveza.verticalcut.CrtComponents;
import de.selveza.verticalcut.CrtItem;
import de.selveza.verticalcut.CrtTier;
import de.selveza.verticalcut.OpenModulesPayload;
import de.selveza.verticalcut.ScanStatePayload;
import de.selveza.verticalcut.VerticalCut;
import de.selveza.verticalcut.VerticalCutConfig;
import de.selveza.verticalcut.VerticalCutMod;
import de.selveza.verticalcut.client.mixin.ConditionalItemModelPropertiesAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;

public class VerticalCutClient implements ClientModInitializer {
    private static final KeyMapping.Category CATEGORY =
        KeyMapping.Category.register(VerticalCut.id("verticalcut"));

    /** The picture stays perfect until this fraction of the fuel timer remains. */
    private static final float DECAY_START = 0.1f;
    private static final int RULER_STEP = 8;
    private static final int RULER_TICK = 4;
    private static final int RULER_MINOR_TICK = 2;
    private static final float RULER_TEXT_SCALE = 0.5f;
    /** Within this many degrees of the locked course it counts as on track. */
    private static final float ALIGNED_DEGREES = 1.5f;
    /** Only going past this, or losing the course, breaks the alignment again. */
    private static final float UNALIGNED_DEGREES = 3.0f;
    /** Note steps the alignment chime picks from. */
    private static final int[] CHIME_NOTES = {13, 15, 18, 20, 22};
    /** Length of the compass needle, in GUI pixels. */
    private static final int NEEDLE_LENGTH = 6;
    /** Tooltip wrap width, in GUI pixels. */
    private static final int TOOLTIP_WIDTH = 200;
    /** What a full pouch holds: 64 coal at 240 fuel each. */
    private static final int COAL_BAR_FULL = 15360;

    private static final SliceRenderer SLICE = new SliceRenderer();
    private static final CrtEffects EFFECTS = new CrtEffects();
    private static final Interference INTERFERENCE = new Interference();
    private static final MobDots MOB_DOTS = new MobDots();
    /** How much of the noise a Lightning Rod lets through. */
    private static final float ROD_LETS_THROUGH = 0.25f;
    private static final Random RANDOM = new Random();

    private static KeyMapping toggleKey;
    private static KeyMapping opacityKey;
    private static KeyMapping settingsKey;
    private static KeyMapping lockKey;
    private static KeyMapping spyglassKey;
    private static KeyMapping zoomKey;
    private static KeyMapping modulesKey;

    private static boolean showing;
    private static float decay;
    private static boolean colorPicture;
    private static boolean outOfCoal;
    /** Lit while the picture decays and no spare coal is at hand. */
    private static boolean lowOnCoal;

    /** Lit while a Depth Gauge module is installed. */
    private static boolean depthGauge;

    /** The pouch fill in 0-1 when a pouch is installed, else -1. */
    private static float coalBar;
    /** Lit while a Compass module is installed. */
    private static boolean compass;
    /** Where the cut looks this frame, or null to follow the looking direction. */
    private static Float cutYaw;
    /** The yaw the compass is locked to, or null when unlocked. */
    private static Float lockedYaw;
    /** Lit while the looking direction is on the compass course. */
    private static boolean aligned;
    /** Set while a lodestone compass has no target in this dimension. */
    private static boolean needleSpins;

    /** Keybind presses waiting for the client tick to act on them. */
    private static boolean lockPressed;
    /** Lit while a Spyglass deep view is showing, else the normal slice. */
    private static boolean deepView;
    private static boolean spyglassPressed;
    private static boolean zoomPressed;

    private static ScanStatePayload sentScanState;

    @Override
    public void onInitializeClient() {
        toggleKey = register("key.verticalcut.toggle", 25);
        // Unbound by default.
        opacityKey = register("key.verticalcut.opacity", InputConstants.UNKNOWN.getValue());
        settingsKey = register("key.verticalcut.settings", InputConstants.UNKNOWN.getValue());
        lockKey = register("key.verticalcut.lock", 14);
        spyglassKey = register("key.verticalcut.spyglass", 13);
        zoomKey = register("key.verticalcut.zoom", 5);
        modulesKey = register("key.verticalcut.modules", 10);

        // Registers the on_track condition for item models.
        ConditionalItemModelPropertiesAccessor.verticalcut$idMapper()
            .put(VerticalCut.id("on_track"), OnTrack.MAP_CODEC);

        // Send the scan state again after every join.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> sentScanState = null);
        ClientTickEvents.END_CLIENT_TICK.register(VerticalCutClient::tick);
        MenuScreens.register(VerticalCutMod.CRT_MENU,
            (menu, inventory, title) -> new CrtScreen(menu, inventory, title));

        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> addTooltip(stack, lines));

        // The slice draws before the chat, so the chat stays on top.
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, VerticalCut.id("slice"), VerticalCutClient::extract);
    }

    private static void addTooltip(ItemStack stack, List<Component> lines) {
        if (stack.getItem() instanceof CrtItem crtItem) {
            lines.add(Component.translatable("verticalcut.crt.stored", CrtScreen.coals(CrtItem.fuel(stack)))
                .withStyle(ChatFormatting.GRAY));
            Integer pouch = stack.get(CrtComponents.POUCH_FUEL);
            if (pouch != null) {
                lines.add(Component.translatable("verticalcut.crt.pouch", CrtScreen.coals(pouch))
                    .withStyle(ChatFormatting.GRAY));
            }
    
            List<Component> details = new ArrayList<>();
            String prefix = "verticalcut.tooltip." + crtItem.tier.itemName + ".";
            details.add(Component.translatable(prefix + "shows"));
            details.add(Component.translatable(prefix + "picture"));
            details.add(Component.translatable("verticalcut.tooltip.crt.coal",
                VerticalCutConfig.get().secondsPerCoal));
            details.add(Component.translatable("verticalcut.tooltip.crt.key", toggleKey.getTranslatedKeyMessage()));
            // Module details are listed only for tiers that have module slots.
            if (crtItem.tier.moduleSlots > 0) {
                details.add(Component.translatable("verticalcut.tooltip.crt.slots", crtItem.tier.moduleSlots));
                details.add(Component.translatable("verticalcut.tooltip.crt.pouch"));
                details.add(Component.translatable("verticalcut.tooltip.crt.finder"));
                details.add(Component.translatable("verticalcut.tooltip.crt.lightning_rod"));
                details.add(Component.translatable("verticalcut.tooltip.crt.depth_gauge"));
                details.add(Component.translatable("verticalcut.tooltip.crt.compass",
                    lockKey.getTranslatedKeyMessage()));
                details.add(Component.translatable("verticalcut.tooltip.crt.spyglass",
                    spyglassKey.getTranslatedKeyMessage()));
            }
            if (crtItem.tier.canZoom()) {
                details.add(Component.translatable("verticalcut.tooltip.crt.zoom",
                    zoomKey.getTranslatedKeyMessage()));
            }
            // Every tier except netherite gets an upgrade hint.
            if (crtItem.tier != CrtTier.NETHERITE) {
                details.add(Component.translatable(prefix + "upgrade"));
            }
            addDetails(lines, details);
        } else if (stack.is(VerticalCutMod.COPPER_TUBE)) {
            addDetails(lines, List.of(Component.translatable("verticalcut.tooltip.copper_tube.use")));
        } else if (stack.is(VerticalCutMod.DEPTH_GAUGE)) {
            addDetails(lines, List.of(Component.translatable("verticalcut.tooltip.depth_gauge.use")));
        } else if (stack.is(VerticalCutMod.IRON_TUBE)) {
            addDetails(lines, List.of(Component.translatable("verticalcut.tooltip.iron_tube.use")));
        } else if (stack.is(VerticalCutMod.GOLD_TUBE)) {
            addDetails(lines, List.of(Component.translatable("verticalcut.tooltip.gold_tube.use")));
        } else if (stack.is(VerticalCutMod.DIAMOND_TUBE)) {
            addDetails(lines, List.of(Component.translatable("verticalcut.tooltip.diamond_tube.use")));
        }
    }

    /** Details hide behind SHIFT. */
    private static void addDetails(List<Component> lines, List<Component> details) {
        Minecraft client = Minecraft.getInstance();
        if (!client.hasShiftDown()) {
            lines.add(Component.translatable("verticalcut.tooltip.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        for (Component detail : details) {
            // Only the text of each wrapped piece is kept, so every detail line comes out gray.
            for (FormattedText part : client.font.getSplitter().splitLines(detail, TOOLTIP_WIDTH, Style.EMPTY)) {
                lines.add(Component.literal(part.getString()).withStyle(ChatFormatting.GRAY));
            }
        }
    }

    private static KeyMapping register(String name, int key) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(name, key, CATEGORY));
    }

    private static void tick(Minecraft client) {
        VerticalCutConfig config = VerticalCutConfig.get();
        handleKeys(client, config);

        // Everything the HUD reads is reset first, so any early return below leaves nothing stale
        // on screen. lockedYaw and deepView are kept because they persist across ticks.
        showing = false;
        decay = 0;
        colorPicture = true;
        outOfCoal = false;
        lowOnCoal = false;
        coalBar = -1;
        depthGauge = false;
        compass = false;
        cutYaw = null;
        needleSpins = false;
        // Pending presses are taken and cleared before the player check. A press made while there
        // is no player is dropped rather than acted on later.
        boolean lockToggled = lockPressed;
        lockPressed = false;
        boolean spyglassToggled = spyglassPressed;
        spyglassPressed = false;
        boolean zoomToggled = zoomPressed;
        zoomPressed = false;
        if (client.player == null) {
            aligned = false;
            return;
        }
        sendScanState(new ScanStatePayload(config.visible, config.crtInHand));

        // The config decides which scanner of several is the one that scans.
        ItemStack crt = CrtItem.active(client.player, config.crtInHand);
        // Without an active scanner, or while hidden, the effects and alignment reset and the compass
        // lock and deep view are dropped. The lock and deep view do not come back when the scanner does.
        if (crt.isEmpty() || !config.visible) {
            EFFECTS.reset();
            INTERFERENCE.reset();
            lockedYaw = null;
            aligned = false;
            deepView = false;
            return;
        }

        int fuel = CrtItem.fuel(crt);
        Integer pouch = crt.get(CrtComponents.POUCH_FUEL);
        EFFECTS.tick(client, fuel, pouch != null);

        CrtTier tier = ((CrtItem) crt.getItem()).tier;
        EFFECTS.tickFlicker(client, tier, fuel > 0);
        float interference = INTERFERENCE.tick(client);
        depthGauge = CrtItem.hasDepthGauge(CrtItem.modules(crt));
        // The compass runs before the slice so that cutYaw is set for this tick's picture.
        tickCompass(client, CrtItem.compass(CrtItem.modules(crt)), lockToggled);
        tickSpyglass(client, CrtItem.hasSpyglass(CrtItem.modules(crt)), spyglassToggled);

        // The rod lets only part of the noise through.
        if (CrtItem.hasLightningRod(CrtItem.modules(crt))) {
            interference *= ROD_LETS_THROUGH;
        }
        // Netherite screens get no interference.
        if (tier.netherite) {
            interference = 0;
        }
        EFFECTS.tickInterference(client, interference, fuel > 0);

        colorPicture = tier.color;
        // A zoom press without fuel, or on a tier that can't zoom, is consumed and ignored.
        if (zoomToggled && tier.canZoom() && fuel > 0) {
            config.zoom = tier.nextZoom(config.zoom);
            config.save();
            EFFECTS.refocus();
            CrtEffects.play(client, SoundEvents.UI_BUTTON_CLICK.value(), 0.8f + RANDOM.nextFloat() * 0.3f, 0.3f);
        }
        int pixelsPerBlock = tier.pixelsPerBlock(config.zoom);
        float share = fuel / (float) CrtItem.FUEL_UNITS;
        // Decay starts once less than a tenth of one coal is left. With 240 fuel per coal that is
        // below 24 fuel; at 12 fuel, share is 0.05 and decay is 0.5. Zero fuel always gives full
        // decay.
        decay = fuel == 0 ? 1 : Math.max(0, 1 - share / DECAY_START);
        // With fuel left in the pouch the picture does not decay.
        if (fuel > 0 && pouch != null && pouch > 0) {
            decay = 0;
        }
        // The picture stays up while the tube is dying.
        showing = fuel > 0 || EFFECTS.dying();
        // With a pouch installed only the pouch counts as spare fuel, and coal in the inventory is
        // ignored. In creative there is never a warning.
        boolean spare = pouch != null ? pouch > 0 : hasCoal(client.player);
        boolean noSpare = !client.player.getAbilities().instabuild && !spare;
        if (pouch != null) {
            // Fuel plus a full pouch can pass the full mark, so the bar is capped at 1. For
            // example, 240 fuel plus 7440 in the pouch fills half the bar.
            coalBar = Math.min(1, (fuel + pouch) / (float) COAL_BAR_FULL);
        }
        // Waits for the dying animation to finish before the out-of-coal warning replaces the
        // picture.
        outOfCoal = fuel == 0 && !EFFECTS.dying() && noSpare;
        lowOnCoal = decay > 0 && noSpare;
        // Runs after tickSpyglass, so a toggle made this tick cannot leave the deep view on.
        if (outOfCoal || EFFECTS.dying()) {
            // No deep view on a dead tube.
            deepView = false;
        }

        if (showing) {
            SliceMode mode = tier.color ? SliceMode.COLOR
                : tier.showsOres ? SliceMode.MONOCHROME : SliceMode.CAVES;
            // Flicker darkens the picture the same way decay does.
            float pictureDecay = Math.max(decay, EFFECTS.flickerStrength());
            float yaw = cutYaw != null ? cutYaw : client.player.getYRot();
            // Only tiers that show ores get a finder.
            Finder finder = tier.showsOres ? Finder.of(CrtItem.finderSamples(CrtItem.modules(crt))) : Finder.NONE;
            SLICE.tick(client, pixelsPerBlock, mode, pictureDecay, tier.laggy, yaw, deepView, finder);
            MOB_DOTS.tick(client, tier.netherite, yaw);
        }
    }

    private static void tickSpyglass(Minecraft client, boolean spyglass, boolean toggled) {
        if (!spyglass) {
            deepView = false;
            return;
        }
        if (toggled) {
            deepView = !deepView;
            CrtEffects.play(client, deepView ? SoundEvents.SPYGLASS_USE : SoundEvents.SPYGLASS_STOP_USING, 1, 1);
        }
    }

    /**
     * Reads the compass module: a lodestone compass aims the cut at its
     * target, a plain one can lock the current yaw with the lock key.
     */
    private static void tickCompass(Minecraft client, ItemStack stack, boolean lockToggled) {
        compass = !stack.isEmpty();
        LodestoneTracker lodestone = compass ? stack.get(DataComponents.LODESTONE_TRACKER) : null;
        // A lodestone compass overrides any lock, and taking the compass out drops the lock.
        if (!compass || lodestone != null) {
            lockedYaw = null;
        }
        if (!compass) {
            aligned = false;
            return;
        }
        Player player = client.player;
        if (lodestone != null) {
            Optional<GlobalPos> target = lodestone.target();
            if (target.isPresent() && target.get().dimension() == client.level.dimension()) {
                BlockPos pos = target.get().pos();
                // north is -Z, east is +X
                double dx = pos.getX() + 0.5 - player.getX();
                double dz = pos.getZ() + 0.5 - player.getZ();
                // This uses the game's yaw convention, where 0 faces +Z and -90 faces +X. A target
                // due east (dx > 0, dz = 0) gives atan2(-dx, 0) = -90. The 0.5 aims at the block's
                // centre.
                cutYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            } else {
                // No target, or one in another dimension: the needle spins.
                needleSpins = true;
            }
            updateAligned(client);
            return;
        }
        // Only a plain compass reaches this point. With a lodestone compass the lock press is
        // consumed and does nothing.
        if (lockToggled) {
            if (lockedYaw == null) {
                lockedYaw = player.getYRot();
                player.sendOverlayMessage(Component.translatable("verticalcut.lock.on", bearing(lockedYaw)));
            } else {
                lockedYaw = null;
                player.sendOverlayMessage(Component.translatable("verticalcut.lock.off"));
            }
        }
        cutYaw = lockedYaw;
        updateAligned(client);
    }

    /** Whether the looking direction is on the compass course. */
    static boolean onTrack() {
        return aligned;
    }

    private static void updateAligned(Minecraft client) {
        // A plain compass without a lock has no course, so it is never aligned.
        if (cutYaw == null) {
            aligned = false;
            return;
        }
        // getYRot is not limited to one turn, so the difference is wrapped before it is measured.
        // With a course of 170 and a yaw of -185, the raw 355 becomes -5, which is 5 degrees off.
        float off = Math.abs(wrapDegrees(cutYaw - client.player.getYRot()));
        // Hysteresis: alignment switches on within 1.5 degrees and off only past 3. Between the
        // two the state is kept, so the chime plays once per approach instead of chattering at the
        // edge.
        if (!aligned && off <= ALIGNED_DEGREES) {
            aligned = true;
            int note = CHIME_NOTES[RANDOM.nextInt(CHIME_NOTES.length)];
            // Same pitch on two instruments.
            float pitch = (float) Math.pow(2, (note - 12) / 12.0);
            CrtEffects.play(client, SoundEvents.AMETHYST_BLOCK_CHIME, pitch, 0.8f);
            CrtEffects.play(client, SoundEvents.NOTE_BLOCK_CHIME.value(), pitch, 0.35f);
        } else if (aligned && off > UNALIGNED_DEGREES) {
            aligned = false;
        }
    }

    private static int bearing(float yaw) {
        // Turns yaw into a compass bearing with north at 0, counting clockwise. Yaw 0 (south)
        // gives 180 and yaw -90 (east) gives 90. floorMod keeps the result in 0-359 for any
        // winding, so yaw -450 also gives 90.
        return Math.floorMod(Math.round(yaw) + 180, 360);
    }

    /** Wraps an angle into [-180, 180). */
    private static float wrapDegrees(float degrees) {
        // Java's % keeps the sign of the dividend, so d lies in (-360, 360) and at most one of the
        // two folds applies. For example, 350 becomes -10 and -190 becomes 170.
        float d = degrees % 360;
        if (d >= 180) {
            d -= 360;
        }
        if (d < -180) {
            d += 360;
        }
        return d;
    }

    private static boolean hasCoal(Player player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // The coals tag covers both coal and charcoal.
            if (inventory.getItem(i).is(ItemTags.COALS)) {
                return true;
            }
        }
        return false;
    }

    private static void handleKeys(Minecraft client, VerticalCutConfig config) {
        boolean changed = false;
        while (toggleKey.consumeClick()) {
            config.visible = !config.visible;
            changed = true;
        }
        while (opacityKey.consumeClick()) {
            // Cycles opacity through 1 to 7 and back to 1. It never reaches 0, so the picture
            // can't be made fully invisible this way.
            config.opacity = config.opacity % VerticalCutConfig.OPACITY_LEVELS + 1;
            changed = true;
        }
        // Saves once, however many toggle or opacity clicks arrived.
        if (changed) {
            config.save();
        }

        // Each click flips the pending flag, so an even number of clicks within one tick cancel
        // out. tick clears the flag after reading it.
        while (lockKey.consumeClick()) {
            lockPressed = !lockPressed;
        }
        while (spyglassKey.consumeClick()) {
            spyglassPressed = !spyglassPressed;
        }
        while (zoomKey.consumeClick()) {
            zoomPressed = !zoomPressed;
        }

        while (settingsKey.consumeClick()) {
            client.gui.setScreen(new VerticalCutConfigScreen(null));
        }
        while (modulesKey.consumeClick()) {
            // The click is dropped unless there is a player, an active scanner and a server that
            // accepts the payload.
            if (client.player != null
                && !CrtItem.active(client.player, config.crtInHand).isEmpty()
                && ClientPlayNetworking.canSend(OpenModulesPayload.TYPE)) {
                ClientPlayNetworking.send(OpenModulesPayload.INSTANCE);
            }
        }
    }

    private static void sendScanState(ScanStatePayload state) {
        // Sends only on change. sentScanState is set only after a successful send, so a state that
        // could not be sent is tried again next tick.
        if (state.equals(sentScanState)) {
            return;
        }
        if (ClientPlayNetworking.canSend(ScanStatePayload.TYPE)) {
            ClientPlayNetworking.send(state);
            sentScanState = state;
        }
    }

    private static void extract(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        // Draws when a ready picture is showing, or when the out-of-coal warning is due. The
        // warning needs no picture.
        if (client.player == null || !(showing && SLICE.isReady()) && !outOfCoal) {
            return;
        }

        VerticalCutConfig config = VerticalCutConfig.get();
        int size = config.size;
        int x = config.corner.right() ? graphics.guiWidth() - config.margin - size : config.margin;
        int y = config.corner.bottom() ? graphics.guiHeight() - config.margin - size : config.margin;
        int cx = x + size / 2;
        int cy = y + size / 2;
        // Half a second on and half off, on the wall clock, so all blinking parts share one phase.
        boolean blinkOn = System.currentTimeMillis() / 500 % 2 == 0;

        if (outOfCoal) {
            graphics.fill(x, y, x + size, y + size, 0xC0101010);
            graphics.outline(x - 1, y - 1, size + 2, size + 2, 0xFF666666);
            // A blinking coal asks for fuel.
            if (blinkOn) {
                graphics.item(new ItemStack(Items.COAL), cx - 8, cy - 8);
            }
            return;
        }

        // Integer math: opacity 7 gives 255, opacity 1 gives 36.
        int alpha = 255 * config.opacity / VerticalCutConfig.OPACITY_LEVELS;
        float death = EFFECTS.deathProgress();
        // A negative progress means there is no death animation. While it runs, it replaces the
        // whole picture.
        if (death >= 0) {
            drawDeath(graphics, cx, cy, size, death);
            return;
        }
        int pictureAlpha = alpha;
        // With probability decay, this frame's picture drops to 55-100% of its alpha. The higher
        // the decay, the more often it flickers.
        if (decay > 0 && RANDOM.nextFloat() < decay) {
            pictureAlpha = (int) (alpha * (0.55f + RANDOM.nextFloat() * 0.45f));
        }
        // The picture size follows the tube's bulge effect.
        int shown = Math.round(size * EFFECTS.bulge());
        int sx = cx - shown / 2;
        int sy = cy - shown / 2;
        // At full opacity the background is solid.
        if (config.opacity == VerticalCutConfig.OPACITY_LEVELS) {
            graphics.fill(sx, sy, sx + shown, sy + shown, colorPicture ? 0xFF203060 : 0xFF000000);
        } else {
            // A black backing at a third of the picture's alpha. For example, opacity 3 gives
            // alpha 109 and a backing alpha of 36.
            graphics.fill(sx, sy, sx + shown, sy + shown, (alpha / 3) << 24);
        }
        int tex = SliceRenderer.SIZE;
        graphics.blit(RenderPipelines.GUI_TEXTURED, SLICE.textureId, sx, sy, 0, 0, shown, shown, tex, tex, tex, tex,
            (pictureAlpha << 24) | 0xFFFFFF);

        // Mob dots go under the player figure.
        MOB_DOTS.draw(graphics, client, SLICE, sx, sy, shown, config.colorBlind);

        // The player's own figure.
        int figureColor = colorPicture ? config.figureColor.argb : 0xFFFFFFFF;
        // The figure's left edge tells the ruler where the feet line should stop.
        int playerLeft = SLICE.playerAbove()
            ? drawPlayerAbove(graphics, client, sx, sy, shown, figureColor)
            : drawPlayer(graphics, client, sx, sy, shown, figureColor);

        if (depthGauge) {
            drawRuler(graphics, client, sx, sy, shown, playerLeft);
        }

        graphics.outline(sx - 1, sy - 1, shown + 2, shown + 2, 0xFFAAAAAA);

        if (coalBar >= 0) {
            drawCoalBar(graphics, x, y, size, config.corner.right());
        }
        if (compass) {
            drawNeedle(graphics, client, sx, sy, shown);
        }

        if (lowOnCoal && blinkOn) {
            graphics.item(new ItemStack(Items.COAL), sx + shown - 18, sy + 2);
        }
    }

    /**
     * A depth ruler along the slice's left edge, labelled with Y levels
     * counted from the player's feet.
     */
    private static void drawRuler(GuiGraphicsExtractor graphics, Minecraft client, int sx, int sy, int shown, int lineEnd) {
        // The slice texture is 128 pixels wide, so this converts texture pixels to GUI pixels.
        double scale = shown / (double) SliceRenderer.SIZE;
        double blockPx = SLICE.pixelsPerBlock() * scale;
        float guiScale = client.getWindow().getGuiScale();
        // The text is half the GUI scale, rounded to whole device pixels and at least one. GUI
        // scale 3 gives 2/3, GUI scale 2 gives 1/2 and GUI scale 1 keeps full size.
        float textScale = Math.max(1, Math.round(guiScale * RULER_TEXT_SCALE)) / guiScale;
        float textHeight = client.font.lineHeight * textScale;
        // Labels are every 8 blocks if they fit with a 2-pixel gap, else every 16. At 0.5 GUI
        // pixels per block and text 4.5 high, 4 < 6.5 gives 16.
        int step = blockPx * RULER_STEP >= textHeight + 2 ? RULER_STEP : RULER_STEP * 2;
        int feetY = SLICE.feetY();
        boolean deep = SLICE.playerAbove();
        double feetPx = sy + SLICE.feetPixelRow() * scale;
        double stepPx = step * blockPx;
        // k counts steps below the feet, so the label is feetY - k*step. With the feet 20 px above
        // the top and a step of 16 px, first is -1 and that tick sits 4 px down.
        int first = (int) Math.ceil((sy - feetPx) / stepPx);
        int last = (int) Math.floor((sy + shown - feetPx) / stepPx);
        // Keep labels clear of the feet label at the top.
        float freeTop = deep ? sy + textHeight + 2 : sy;
        // Minor ticks halfway between the labelled ones.
        for (int k = first - 1; k <= last; k++) {
            int y = (int) Math.round(feetPx + (k + 0.5) * stepPx);
            if (y >= sy && y < sy + shown) {
                graphics.fill(sx, y, sx + 2, y + 1, 0xFFFFFFFF);
            }
        }
        for (int k = first; k <= last; k++) {
            int y = (int) Math.round(feetPx + k * stepPx);
            String label = Integer.toString(feetY - k * step);
            graphics.fill(sx, y, sx + RULER_TICK, y + 1, 0xFFFFFFFF);
            int labelEnd = sx + RULER_TICK + 2 + Math.round(client.font.width(label) * textScale);
            // With the player above the slice, the feet value is drawn at the top instead. Only
            // the tick is kept here.
            if (k == 0 && deep) {
                continue;
            }
            // The feet row gets a line reaching the player.
            if (k == 0 && labelEnd < lineEnd) {
                graphics.fill(labelEnd, y, lineEnd, y + 1, 0xFFFFFFFF);
            }
            // Keeps every label inside the slice, even for ticks near the edges.
            float textY = Math.clamp(y - textHeight / 2, sy + 1, sy + shown - textHeight);
            if (textY < freeTop) {
                continue;
            }
            // Snaps to the device pixel grid so scaled text doesn't blur.
            textY = Math.round(textY * guiScale) / guiScale;
            graphics.pose().pushMatrix();
            graphics.pose().translate(sx + RULER_TICK + 1, textY);
            graphics.pose().scale(textScale, textScale);
            // A dark backing keeps the feet label readable over its line.
            if (k == 0) {
                graphics.fill(-1, -1, client.font.width(label), client.font.lineHeight - 1, 0xFF000000);
            }
            graphics.text(client.font, label, 0, 0, 0xFFFFFFFF, true);
            graphics.pose().popMatrix();
        }
        if (deep) {
            drawFeetAbove(graphics, client, sx + RULER_TICK + 1, sy + 1, textScale, guiScale,
                Integer.toString(feetY));
        }
    }

    /** An arrow pointing up, five wide and seven tall. */
    private static final String[] UP_ARROW = {
        "..#..",
        ".###.",
        "#.#.#",
        "..#..",
        "..#..",
        "..#..",
        "..#..",
    };

    /** The feet's Y level with an up arrow, for when the player is above the slice. */
    private static void drawFeetAbove(GuiGraphicsExtractor graphics, Minecraft client, float x, float y,
                                      float textScale, float guiScale, String label) {
        int width = client.font.width(label);
        // The arrow starts one font pixel past the label, and the backing covers both with a pixel
        // to spare.
        int arrowLeft = width + 1;
        graphics.pose().pushMatrix();
        graphics.pose().translate(Math.round(x * guiScale) / guiScale, Math.round(y * guiScale) / guiScale);
        graphics.pose().scale(textScale, textScale);
        graphics.fill(-1, -1, arrowLeft + UP_ARROW[0].length() + 1, client.font.lineHeight - 1, 0xFF000000);
        graphics.text(client.font, label, 0, 0, 0xFFFFFFFF, true);
        for (int row = 0; row < UP_ARROW.length; row++) {
            for (int col = 0; col < UP_ARROW[row].length(); col++) {
                if (UP_ARROW[row].charAt(col) == '#') {
                    graphics.fill(arrowLeft + col, row, arrowLeft + col + 1, row + 1, 0xFFFFFFFF);
                }
            }
        }
        graphics.pose().popMatrix();
    }

    /**
     * A compass needle at the top of the slice, turned toward the cut's yaw;
     * it spins while the compass has no target.
     */
    private static void drawNeedle(GuiGraphicsExtractor graphics, Minecraft client, int sx, int sy, int shown) {
        double angle;
        if (needleSpins) {
            // One full turn a second.
            angle = System.currentTimeMillis() % 1000 / 1000.0 * 2 * Math.PI;
        } else if (cutYaw != null) {
            // Zero points straight up, meaning the course is straight ahead. A course to the right
            // gives a positive angle, and the needle leans right.
            angle = Math.toRadians(cutYaw - client.player.getYRot());
        } else {
            angle = 0;
        }
        int px = sx + shown / 2;
        int py = sy + NEEDLE_LENGTH + 2;
        // The colour-blind option swaps the green for blue.
        int body = aligned ? (VerticalCutConfig.get().colorBlind ? 0xFF60C0FF : 0xFFA0FF60) : 0xFFFFFFFF;
        int tip = aligned ? body : (colorPicture ? 0xFFFF4040 : 0xFFFFFFFF);
        // All outline dots go first so that none of them covers a coloured dot. Aligned needles
        // are a pixel wider.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i <= NEEDLE_LENGTH; i++) {
                int x = px + (int) Math.round(Math.sin(angle) * i);
                int y = py - (int) Math.round(Math.cos(angle) * i);
                if (pass == 0) {
                    graphics.fill(x - 1, y - 1, x + (aligned ? 3 : 2), y + 2, 0xFF000000);
                } else {
                    graphics.fill(x, y, x + (aligned ? 2 : 1), y + 1, i >= NEEDLE_LENGTH - 1 ? tip : body);
                }
            }
        }
        if (lockedYaw != null) {
            String label = Component.translatable("verticalcut.lock.bearing", bearing(lockedYaw)).getString();
            drawSmallText(graphics, client, label, px + NEEDLE_LENGTH + 3, py - NEEDLE_LENGTH);
        }
    }

    /** The ruler's small text, for the needle's label. */
    private static void drawSmallText(GuiGraphicsExtractor graphics, Minecraft client, String text, float x, float y) {
        float guiScale = client.getWindow().getGuiScale();
        float textScale = Math.max(1, Math.round(guiScale * RULER_TEXT_SCALE)) / guiScale;
        graphics.pose().pushMatrix();
        graphics.pose().translate(Math.round(x * guiScale) / guiScale, Math.round(y * guiScale) / guiScale);
        graphics.pose().scale(textScale, textScale);
        graphics.fill(-1, -1, client.font.width(text), client.font.lineHeight - 1, 0xFF000000);
        graphics.text(client.font, text, 0, 0, 0xFFFFFFFF, true);
        graphics.pose().popMatrix();
    }

    /** A stick man, two blocks tall. */
    static final String[] FIGURE = {
        ".###.", // head
        ".###.",
        ".###.",
        "..#..", // body
        "#####", // arms
        "..#..",
        "..#..", // legs
        ".#.#.",
        "#...#",
    };
    /** Below this grid pixel size the figure is drawn as a plain line. */
    private static final double MIN_FIGURE_PIXEL = 0.75;

    private static int drawPlayer(GuiGraphicsExtractor graphics, Minecraft client, int sx, int sy, int shown, int argb) {
        float guiScale = client.getWindow().getGuiScale();
        // This is in device pixels per texture pixel.
        double scale = shown / (double) SliceRenderer.SIZE * guiScale;
        int ppb = SLICE.pixelsPerBlock();
        double center = sx * guiScale + (SLICE.feetPixelColumn() + ppb / 2.0) * scale;
        int bottom = (int) Math.round(sy * guiScale + (SLICE.feetPixelRow() - ppb / 2 + ppb) * scale);
        // The figure is two blocks tall.
        int left = drawFigure(graphics, guiScale, center, bottom, 2 * ppb * scale, argb);
        // Back in GUI pixels.
        return (int) Math.floor(left / guiScale);
    }

    /**
     * Feet on {@code bottom} (device pixels), horizontally centered on
     * {@code center}, stretching {@code twoBlocks} device pixels from crown to
     * soles. Returns the figure's left edge.
     */
    static int drawFigure(GuiGraphicsExtractor graphics, float guiScale, double center, int bottom, double twoBlocks, int argb) {
        // The figure is 9 grid rows tall. For example, twoBlocks 6 gives 0.67 per row, so the
        // plain line is drawn.
        double pixel = twoBlocks / FIGURE.length;
        // Draw in device pixels.
        graphics.pose().pushMatrix();
        graphics.pose().scale(1 / guiScale, 1 / guiScale);
        int left;
        if (pixel < MIN_FIGURE_PIXEL) {
            // Too small for the grid: a single line with a dark outline.
            int x = (int) Math.floor(center);
            // The line is at least 2 device pixels tall, so it stays visible at any zoom.
            int top = bottom - Math.max(2, (int) Math.round(twoBlocks));
            graphics.fill(x - 1, top - 1, x + 2, bottom + 1, 0xFF000000);
            graphics.fill(x, top, x + 1, bottom, argb);
            left = x - 1;
        } else {
            // Each figure pixel is n device pixels.
            int n = Math.max(1, (int) Math.round(pixel));
            int width = FIGURE[0].length() * n;
            int figureLeft = (int) Math.round(center - width / 2.0);
            int top = bottom - FIGURE.length * n;
            for (int pass = 0; pass < 2; pass++) {
                for (int row = 0; row < FIGURE.length; row++) {
                    for (int col = 0; col < FIGURE[row].length(); col++) {
                        if (FIGURE[row].charAt(col) == '#') {
                            int px = figureLeft + col * n;
                            int py = top + row * n;
                            if (pass == 0) {
                                // Each figure pixel gets a 3n black square around it, making a
                                // one-pixel outline. Pass 1 then draws the figure over it.
                                graphics.fill(px - n, py - n, px + 2 * n, py + 2 * n, 0xFF000000);
                            } else {
                                graphics.fill(px, py, px + n, py + n, argb);
                            }
                        }
                    }
                }
            }
            // The left edge includes the outline.
            left = figureLeft - n;
        }
        graphics.pose().popMatrix();
        return left;
    }

    /** A dotted line in the player's column, for when the player is above the slice. */
    private static int drawPlayerAbove(GuiGraphicsExtractor graphics, Minecraft client, int sx, int sy, int shown, int argb) {
        float guiScale = client.getWindow().getGuiScale();
        double scale = shown / (double) SliceRenderer.SIZE * guiScale;
        int ppb = SLICE.pixelsPerBlock();
        int x = (int) Math.floor(sx * guiScale + (SLICE.feetPixelColumn() + ppb / 2.0) * scale);
        // Dots are about half a GUI pixel, at least one device pixel, with gaps of the same size.
        // The last dot is clipped at the bottom.
        int dot = Math.max(1, Math.round(guiScale / 2));
        int top = Math.round(sy * guiScale);
        int bottom = Math.round((sy + shown) * guiScale);
        graphics.pose().pushMatrix();
        graphics.pose().scale(1 / guiScale, 1 / guiScale);
        for (int y = top; y < bottom; y += 2 * dot) {
            graphics.fill(x, y, x + dot, Math.min(y + dot, bottom), argb);
        }
        graphics.pose().popMatrix();
        // Returned in GUI pixels, as the ruler expects.
        return (int) Math.floor(x / guiScale);
    }

    /** The pouch's fuel bar beside the slice. */
    private static void drawCoalBar(GuiGraphicsExtractor graphics, int x, int y, int size, boolean rightCorner) {
        // The bar sits on the side away from the screen edge: left of the slice in a right corner,
        // otherwise right of it.
        int bx = rightCorner ? x - 5 : x + size + 2;
        graphics.fill(bx, y - 1, bx + 3, y + size + 1, 0xC0101010);
        // Fills from the bottom. A 64-pixel slice at half fill shows 32 pixels.
        int filled = Math.round(size * coalBar);
        graphics.fill(bx, y + size - filled, bx + 3, y + size, 0xFFE0A030);
    }

    /**
     * A dying tube: the picture glows and collapses, narrows into a bright
     * line and fades out as a dot. {@code t} runs from 0 to 1.
     */
    private static void drawDeath(GuiGraphicsExtractor graphics, int cx, int cy, int size, float t) {
        int x = cx - size / 2;
        int y = cy - size / 2;
        graphics.fill(x, y, x + size, y + size, 0xC0101010);
        graphics.outline(x - 1, y - 1, size + 2, size + 2, 0xFF666666);
        int tex = SliceRenderer.SIZE;
        // Three phases: collapse until 0.35, line until 0.6, fading dot until 1. The p*p easing
        // speeds up the collapse. At t = 0.175, p is 0.5 and the height is 3/4 of the size.
        if (t < 0.35f) {
            // The last frame glows white while it collapses vertically.
            float p = t / 0.35f;
            // At least 2 pixels, so something is always left to glow.
            int h = Math.max(2, Math.round(size * (1 - p * p)));
            int glow = (int) (255 * p);
            graphics.blit(RenderPipelines.GUI_TEXTURED, SLICE.textureId, x, cy - h / 2, 0, 0, size, h, tex, tex, tex, tex, 0xFFFFFFFF);
            graphics.fill(x, cy - h / 2, x + size, cy - h / 2 + h, (glow << 24) | 0xFFFFFF);
        } else if (t < 0.6f) {
            // A white line shrinking to the middle.
            float p = (t - 0.35f) / 0.25f;
            int w = Math.max(2, Math.round(size * (1 - p * p)));
            graphics.fill(cx - w / 2, cy - 1, cx - w / 2 + w, cy + 1, 0xFFFFFFFF);
        } else {
            // A dot that fades out.
            float p = (t - 0.6f) / 0.4f;
            int a = (int) (255 * (1 - p));
            graphics.fill(cx - 1, cy - 1, cx + 1, cy + 1, (a << 24) | 0xFFFFFF);
        }
    }
}
