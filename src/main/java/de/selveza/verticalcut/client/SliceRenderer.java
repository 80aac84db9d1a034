package de.selveza.verticalcut.client;

import com.mojang.blaze3d.platform.NativeImage;

import de.selveza.verticalcut.VerticalCut;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** Owns the slice texture and turns the world around the player into pixels. */
final class SliceRenderer {
    static final int SIZE = 128;

    private static final int BEHIND = 16; // pixels behind the player
    private static final double ABOVE_FRACTION = 0.25; // top row at a quarter of the slice height

    private static final int REFRESH_TICKS = 20; // safety-net rescan cadence
    private static final int LAG_REFRESH_TICKS = 30; // rescan cadence when laggy
    /** Half period of the lava blink. */
    private static final long LAVA_BLINK_MILLIS = 400;
    /** Duration of one of the four finder highlight steps. */
    private static final long FINDER_STEP_MILLIS = 200;
    private static final float TURN_THRESHOLD = 2.0f; // degrees of yaw that trigger a rescan

    final Identifier textureId = VerticalCut.id("slice");

    private final int[] base = new int[SIZE * SIZE]; // block colour per pixel, no decoration
    private final Random random = new Random();
    private DynamicTexture texture;

    // rescan bookkeeping: the last inputs the compute pass actually ran for
    private BlockPos lastPos;
    private float lastYaw = Float.NaN;
    private int lastPixelsPerBlock;
    private SliceMode lastMode;
    private boolean lastDeep;
    private Finder lastFinder = Finder.NONE;
    private int lastTop; // top block row of the slice, relative to feet Y
    private int ticksSinceUpdate;
    private boolean lastNoisy;

    private boolean hasLava;
    private boolean hasPortal; // portals present: repaint every frame
    private boolean lavaBright;
    private boolean hasFinder; // finder matches present in the slice
    private long finderStep; // current finder highlight step, 0..3

    boolean isReady() {
        return texture != null;
    }

    int feetY() {
        return lastPos == null ? 0 : lastPos.getY();
    }

    /** Slice pixel row at the centre of the player's feet block. */
    int feetPixelRow() {
        // Row index "top" is the player's feet row, so this is its pixel centre; with 4 pixels per
        // block and top 8 that is 8*4+2 = 34.
        return lastTop * lastPixelsPerBlock + lastPixelsPerBlock / 2;
    }

    /** Slice pixel column where the player's block column begins. */
    int feetPixelColumn() {
        // Must match the "behind" column count in compute(); with 4 pixels per block that is 4
        // blocks, so pixel 16; with 32 pixels per block 16/32 is 0, raised to 1 block, so pixel
        // 32.
        return Math.max(1, BEHIND / lastPixelsPerBlock) * lastPixelsPerBlock;
    }

    /** True when the player's feet lie within the slice's top two block rows. */
    boolean playerAbove() {
        return feetPixelRow() < 2 * lastPixelsPerBlock;
    }

    int pixelsPerBlock() {
        return lastPixelsPerBlock;
    }

    /**
     * Rescans the world when the player moves, turns, a setting changes or the refresh
     * interval passes; when laggy, only on setting changes or the longer interval.
     * The texture is re-uploaded when the slice changed, is noisy or animates.
     */
    void tick(Minecraft client, int pixelsPerBlock, SliceMode mode, float decay, boolean laggy,
            float yaw, boolean deep, Finder finder) {
        LocalPlayer player = client.player;
        ClientLevel level = client.level;
        if (player == null || level == null) {
            return;
        }
        if (texture == null) {
            // Created on the first tick that has a player and level; isReady() stays false until
            // then.
            texture = new DynamicTexture(() -> "Vertical Cut slice", SIZE, SIZE, true);
            client.getTextureManager().register(textureId, texture);
        }

        BlockPos pos = player.blockPosition();
        ticksSinceUpdate++;
        boolean moved = !pos.equals(lastPos);
        // NaN forces a rescan on the first tick. Wrapping makes 359° to 1° count as a 2° turn, not
        // 358°.
        boolean turned = Float.isNaN(lastYaw) || Math.abs(wrapDegrees(yaw - lastYaw)) > TURN_THRESHOLD;
        boolean propChanged = pixelsPerBlock != lastPixelsPerBlock || mode != lastMode
                || deep != lastDeep || !finder.equals(lastFinder);
        boolean recompute;
        // When laggy, moving and turning alone never rescan; only setting changes or the longer
        // interval do.
        if (laggy) {
            recompute = propChanged || ticksSinceUpdate >= LAG_REFRESH_TICKS;
        } else {
            recompute = moved || turned || propChanged || ticksSinceUpdate >= REFRESH_TICKS;
        }

        // Bookkeeping is stored before compute() so the next tick compares against these inputs.
        if (recompute) {
            lastPos = pos;
            lastYaw = yaw;
            lastPixelsPerBlock = pixelsPerBlock;
            lastMode = mode;
            lastDeep = deep;
            lastFinder = finder;
            ticksSinceUpdate = 0;
            compute(level, player, yaw, pixelsPerBlock, mode, deep, finder);
        }

        // Repaint when the lava blink or the finder step changes, or while portals shimmer.
        boolean bright = (System.currentTimeMillis() / LAVA_BLINK_MILLIS) % 2 == 0;
        long step = (System.currentTimeMillis() / FINDER_STEP_MILLIS) % 4;
        boolean animate = (hasLava && bright != lavaBright) || hasPortal || (hasFinder && step != finderStep);
        lavaBright = bright;
        finderStep = step;

        boolean noisy = decay > 0.0f;
        // lastNoisy gives one more repaint after decay drops to zero, so the last noisy frame is
        // replaced by clean pixels.
        if (recompute || noisy || lastNoisy || animate) {
            present(decay);
        }
        lastNoisy = noisy;
    }

    private void compute(ClientLevel level, LocalPlayer player, float yaw, int pixelsPerBlock,
            SliceMode mode, boolean deep, Finder finder) {
        hasLava = false;
        hasPortal = false;
        hasFinder = false;
        // pixelsPerBlock must be positive. With 4 pixels per block the slice covers 32x32 blocks.
        int blocks = SIZE / pixelsPerBlock;
        int behind = Math.max(1, BEHIND / pixelsPerBlock);
        int above = (int) (blocks * ABOVE_FRACTION);
        int feetY = player.getBlockY();
        int minY = level.getMinY();
        int maxY = level.getMaxY();
        // Deep mode shifts the slice down until its bottom row reaches the world's minimum Y,
        // by at most one slice height.
        int top = deep ? Math.min(above, Math.max(above - blocks, minY - feetY + blocks - 1)) : above;
        lastTop = top;
        double rad = Math.toRadians(yaw);
        // Minecraft yaw 0° looks toward +Z.
        double dirX = -Math.sin(rad);
        double dirZ = Math.cos(rad);
        double startX = player.getX();
        double startZ = player.getZ();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int col = 0; col < blocks; col++) {
            // +0.5 samples the centre of each block step; column "behind" is half a block ahead of
            // the player.
            double dist = col - behind + 0.5;
            int x = (int) Math.floor(startX + dirX * dist);
            int z = (int) Math.floor(startZ + dirZ * dist);
            for (int row = 0; row < blocks; row++) {
                int y = feetY + top - row;
                int argb;
                if (y < minY || y > maxY) {
                    argb = 0;
                } else {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    argb = mode == SliceMode.COLOR
                            ? SliceColors.colorOf(level, cursor, state)
                            : SliceColors.monochromeOf(level, cursor, state, mode == SliceMode.MONOCHROME);
                    // Finder marking runs before the lava and portal checks, so a matched lava or
                    // portal block loses its blink and shimmer and only flashes as a match.
                    if (!finder.isEmpty() && finder.matches(level, cursor, state)) {
                        // mark finder matches with alpha 5, keeping the colour
                        argb = SliceColors.FINDER_MARK | (argb & 0xFFFFFF);
                        hasFinder = true;
                    }
                    // This marker colour is swapped for the blink colours in present(); alpha 5
                    // finder marks and alpha 2 to 4 portal marks are told apart by their alpha.
                    hasLava |= argb == SliceColors.LAVA_BLINK;
                    hasPortal |= isPortal(argb);
                }
                fill(col, row, pixelsPerBlock, argb);
            }
        }
    }

    private void fill(int col, int row, int pixelsPerBlock, int argb) {
        int px = col * pixelsPerBlock;
        int py = row * pixelsPerBlock;
        for (int dy = 0; dy < pixelsPerBlock; dy++) {
            for (int dx = 0; dx < pixelsPerBlock; dx++) {
                base[(py + dy) * SIZE + px + dx] = argb;
            }
        }
    }

    private void present(float decay) {
        NativeImage image = texture.getPixels();
        if (image == null) {
            return;
        }
        // With decay, some rows are shifted sideways.
        long now = System.currentTimeMillis();
        for (int y = 0; y < SIZE; y++) {
            int shift = 0;
            // Each row shifts with chance decay*0.15, by -4..4 pixels, wrapping around the texture
            // edge.
            if (decay > 0.0f && random.nextFloat() < decay * 0.15f) {
                shift = random.nextInt(9) - 4;
            }
            for (int x = 0; x < SIZE; x++) {
                int sx = Math.floorMod(x + shift, SIZE);
                int c = base[y * SIZE + sx];
                if (c == SliceColors.LAVA_BLINK) {
                    c = lavaBright ? SliceColors.LAVA_BRIGHT : 0xFF505050;
                } else if ((c >>> 24) == 5) {
                    // Steps 0 and 2 flash white and black; steps 1 and 3 show the block colour
                    // made opaque.
                    c = switch ((int) finderStep) {
                        case 0 -> 0xFFFFFFFF;
                        case 2 -> 0xFF000000;
                        default -> 0xFF000000 | c;
                    };
                } else if (isPortal(c)) {
                    c = portalPixel(c, now);
                }
                if (decay > 0.0f) {
                    c = decayPixel(c, decay);
                }
                image.setPixel(x, y, c);
            }
        }
        texture.upload();
    }

    private static boolean isPortal(int argb) {
        int alpha = argb >>> 24;
        // Alpha 1 (lava) and 5 (finder) lie outside this range.
        return alpha >= 2 && alpha <= 4;
    }

    private static int portalPixel(int marked, long now) {
        // The seed is 24 bits and non-negative, so the half period is 150..649 ms and the phase
        // 0..999 ms.
        int seed = marked & 0xFFFFFF;
        long halfPeriod = 150 + seed % 500; // 150..649 ms
        long phase = (seed >> 9) % 1000;    // phase offset from the seed
        boolean on = ((now + phase) / halfPeriod) % 2 == 0;
        int alpha = marked & 0xFF000000;
        if (alpha == SliceColors.NETHER_PORTAL_MARK) {
            return on ? 0xFFB040FF : 0xFF300050;
        }
        if (alpha == SliceColors.END_PORTAL_MARK) {
            return on ? 0xFF40E0C0 : 0xFF002018;
        }
        // Alpha 2 portals flash white and black.
        return on ? 0xFFFFFFFF : 0xFF000000;
    }

    private int decayPixel(int argb, float decay) {
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Desaturate toward luminance plus interference.
        int grey = (r * 30 + g * 59 + b * 11) / 100;
        r += (int) ((grey - r) * decay);
        g += (int) ((grey - g) * decay);
        b += (int) ((grey - b) * decay);
        if (random.nextFloat() < decay * 0.6f) {
            int snow = random.nextInt(256);
            float mix = decay * 0.8f;
            r += (int) ((snow - r) * mix);
            g += (int) ((snow - g) * mix);
            b += (int) ((snow - b) * mix);
            // Raising alpha lets snow show even on transparent pixels outside the world.
            a = Math.max(a, (int) (200 * decay));
        }
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Result lies in [-180, 180); Java's % keeps the sign of the dividend, so 350 becomes -10 and
     * -190 becomes 170.
     */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) {
            wrapped -= 360.0f;
        }
        if (wrapped < -180.0f) {
            wrapped += 360.0f;
        }
        return wrapped;
    }
}
