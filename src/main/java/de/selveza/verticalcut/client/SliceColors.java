/*
 * Turns block states into ARGB values for the slice. `colorOf` serves full-colour rendering and
 * `monochromeOf` serves grey-scale rendering, and both fall back to `plainColorOf`. Ores and some
 * other blocks come from the HIGHLIGHTS table. Portals become marker values with a 24-bit position
 * seed in their low bits. Modded blocks with neither a map colour nor any entry elsewhere get the
 * average of their particle texture. That average is computed on first use and cached in
 * TEXTURE_COLORS, failures included.
 */
package de.selveza.verticalcut.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeaconBeamBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Colours of blocks on the slice, as ARGB.
 *
 * Values with an alpha byte of 1 to 5 are markers for lava, portals and finder hits rather than
 * plain colours.
 */
final class SliceColors {
    static final int AIR = 0x00000000;
    /**
     * Translucent black with alpha 0x30, which keeps cave air distinguishable from other air.
     */
    static final int CAVE_AIR = 0x30000000;
    static final int LAVA_BLINK = 0x01FF4400;
    /**
     * Also returned by `monochromeOf` for highlighted blocks when showOres is set.
     */
    static final int LAVA_BRIGHT = 0xFFFFFFFF;
    static final int LAVA_DARK = 0xFFAFAFB0;
    static final int PORTAL_MARK = 0x02000000;
    static final int NETHER_PORTAL_MARK = 0x03000000;
    static final int END_PORTAL_MARK = 0x04000000;
    static final int FINDER_MARK = 0x05000000;
    static final int WATER = 0xFF8C8C8C;

    /**
     * Keyed by block identity; each entry's value is an opaque ARGB highlight colour.
     */
    private static final Map<Block, Integer> HIGHLIGHTS = new IdentityHashMap<>();

    static {
        put(0xFF000000, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
        put(0xFFD8AF93, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.RAW_IRON_BLOCK);
        put(0xFFE77C56, Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE, Blocks.RAW_COPPER_BLOCK);
        put(0xFFFCEE4B, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE, Blocks.RAW_GOLD_BLOCK);
        put(0xFFFF0000, Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE);
        put(0xFF1E4FD8, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
        put(0xFF00FFFF, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
        put(0xFF00D93A, Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE);
        put(0xFFEDE6DC, Blocks.NETHER_QUARTZ_ORE);
        put(0xFF8B4A33, Blocks.ANCIENT_DEBRIS);
        put(0xFFFF00FF, Blocks.SPAWNER, Blocks.TRIAL_SPAWNER);
        put(0xFFFF8800, Blocks.CHEST, Blocks.TRAPPED_CHEST, Blocks.BARREL);
        put(0xFFFFFF80, Blocks.TORCH, Blocks.WALL_TORCH);
    }

    private static void put(int color, Block... blocks) {
        for (var block : blocks) HIGHLIGHTS.put(block, color);
    }

    /** Grey-scale colour of a block; lava, fluids, portals and, with showOres, highlighted blocks get fixed values. */
    static int monochromeOf(Level level, BlockPos pos, BlockState state, boolean showOres) {
        // Lava is tested before the generic fluid check below; otherwise it would come out as
        // WATER.
        if (state.is(Blocks.LAVA)) return LAVA_BLINK;
        if (state.is(Blocks.NETHER_PORTAL) || state.is(Blocks.END_PORTAL) || state.is(Blocks.END_GATEWAY)) {
            // The seed is below 2^24, so OR-ing it in leaves the marker's alpha byte intact.
            return PORTAL_MARK | portalSeed(pos);
        }
        // Any remaining block with a non-empty fluid state, including waterlogged blocks, gets the
        // fixed grey.
        if (!state.getFluidState().isEmpty()) return WATER;
        if (showOres && !state.isAir() && HIGHLIGHTS.containsKey(state.getBlock())) return LAVA_BRIGHT;
        int color = plainColorOf(level, pos, state);
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        // This is a weighted luminance scaled to two thirds. Pure red 255 gives 255 × 30 / 100 =
        // 76, then 76 × 2 / 3 = 50 with integer division.
        int brightness = (red * 30 + green * 59 + blue * 11) / 100 * 2 / 3;
        // Alpha is carried over, so air stays transparent and cave air keeps its translucency.
        return (color & 0xFF000000) | (brightness << 16) | (brightness << 8) | brightness;
    }

    static int colorOf(Level level, BlockPos pos, BlockState state) {
        // Unlike monochrome mode, colour mode gives nether and end portals separate markers.
        if (state.is(Blocks.NETHER_PORTAL)) return NETHER_PORTAL_MARK | portalSeed(pos);
        if (state.is(Blocks.END_PORTAL) || state.is(Blocks.END_GATEWAY)) return END_PORTAL_MARK | portalSeed(pos);
        if (!state.isAir()) {
            Integer highlight = HIGHLIGHTS.get(state.getBlock());
            if (highlight != null) return highlight;
        }
        return plainColorOf(level, pos, state);
    }

    private static int portalSeed(BlockPos pos) {
        // Keeps bits 40 to 63 of the product, a 24-bit value that fits under the alpha byte.
        return (int) (pos.asLong() * 0x9E3779B97F4A7C15L >>> 40);
    }

    private static int plainColorOf(Level level, BlockPos pos, BlockState state) {
        if (state.isAir()) return state.is(Blocks.CAVE_AIR) ? CAVE_AIR : AIR;
        MapColor mapColor = state.getMapColor(level, pos);
        int rgb;
        // The map colour is preferred. Blocks implementing BeaconBeamBlock fall back to the map
        // colour of their dye.
        if (mapColor != MapColor.NONE) {
            rgb = mapColor.col;
        } else if (state.getBlock() instanceof BeaconBeamBlock dyed) {
            rgb = dyed.getColor().getMapColor().col;
        } else if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("minecraft")
                || state.getCollisionShape(level, pos).isEmpty()) {
            return AIR; // vanilla blocks without map colour and blocks without collision stay invisible
        } else {
            // computeIfAbsent caches every result, including −1, so textures are read at most once
            // per state.
            rgb = TEXTURE_COLORS.computeIfAbsent(state, SliceColors::textureColorOf);
            if (rgb < 0) return AIR; // no usable texture
        }
        // Every source colour is darkened to three quarters; a channel value of 200 becomes 150.
        int red = ((rgb >> 16) & 0xFF) * 3 / 4;
        int green = ((rgb >> 8) & 0xFF) * 3 / 4;
        int blue = (rgb & 0xFF) * 3 / 4;
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static final Map<BlockState, Integer> TEXTURE_COLORS = new IdentityHashMap<>();

    /**
     * Average colour of the block's particle texture from the loaded resources, trying the block's
     * other states when this one has no usable texture.
     */
    private static int textureColorOf(BlockState state) {
        // -1 means no usable texture; it is cached in TEXTURE_COLORS like any colour.
        int rgb = spriteColorOf(state);
        // Stops at the first state with a usable texture; the state's own entry in this list is
        // simply tried again.
        for (var other : state.getBlock().getStateDefinition().getPossibleStates()) {
            if (rgb >= 0) break;
            rgb = spriteColorOf(other);
        }
        return rgb;
    }

    private static int spriteColorOf(BlockState state) {
        Minecraft minecraft = Minecraft.getInstance();
        var sprite = minecraft.getModelManager().getBlockStateModelSet().getParticleMaterial(state).sprite();
        // A sprite named `minecraft:block/stone` maps to `minecraft:textures/block/stone.png`.
        Identifier texture = sprite.contents().name().withPath(path -> "textures/" + path + ".png");
        Optional<Resource> resource = minecraft.getResourceManager().getResource(texture);
        if (resource.isEmpty()) return -1;
        try (InputStream in = resource.get().open(); NativeImage image = NativeImage.read(in)) {
            long red = 0, green = 0, blue = 0, count = 0;
            // Animated textures stack their frames vertically; only the first, square frame counts.
            int size = Math.min(image.getWidth(), image.getHeight());
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int argb = image.getPixel(x, y);
                    // Only pixels with alpha of at least 128 enter the average, so transparent
                    // areas do not darken it.
                    if (argb >>> 24 >= 128) {
                        red += (argb >> 16) & 0xFF;
                        green += (argb >> 8) & 0xFF;
                        blue += argb & 0xFF;
                        count++;
                    }
                }
            }
            if (count == 0) return -1;
            // No alpha bits are set here, so every result is non-negative and never collides with
            // the −1 sentinel.
            return (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
        } catch (Exception e) {
            // Any read or decode failure counts as no usable texture and is cached like the
            // others.
            return -1;
        }
    }

    /**
     * Only static members are defined, so there are no instances.
     */
    private SliceColors() {}
}
