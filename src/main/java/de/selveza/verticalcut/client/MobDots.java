/*
 * Collects living entities near the vertical cut plane and draws them over the slice. `tick` finds
 * every eligible entity within a thin strip around the plane through the player along the given
 * yaw. For each one it stores a Dot with a player-relative `along` offset and an absolute height.
 * The dots list is shared state: `tick` replaces it and `draw` reads it. `draw` converts each dot
 * into physical screen pixels using SliceRenderer's feet anchor and pixels-per-block, then clips
 * it to the slice rectangle.
 */
package de.selveza.verticalcut.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Living entities close to the cut plane, drawn onto the slice as coloured boxes.
 *
 * Hostile mobs pulse red, neutrals are green (blue in colour-blind mode), peaceful mobs yellow,
 * players are drawn as a white figure.
 */
final class MobDots {
    /** Maximum sideways distance from the cut plane, in blocks. */
    private static final double NEAR_CUT = 4.5;
    /**
     * Half-size of the search box around the player's bounding box, in blocks, in every direction.
     */
    private static final double RANGE = 130.0;
    /**
     * Hostile mobs alternate between this colour and HOSTILE_BEAT_OFF to pulse.
     */
    private static final int HOSTILE = 0xFFFF0000;
    private static final int HOSTILE_BEAT_OFF = 0xFF800000;
    private static final int NEUTRAL = 0xFF00E000;
    /** Neutral colour in colour-blind mode. */
    private static final int NEUTRAL_COLOR_BLIND = 0xFF3080FF;
    private static final int PEACEFUL = 0xFFFFFF00;
    private static final int PLAYER = 0xFFFFFFFF;

    private enum Kind {HOSTILE, NEUTRAL, PEACEFUL, PLAYER}

    /** along: blocks along the viewing direction, positive ahead of the player. */
    private record Dot(double along, double y, double width, double height, Kind kind) {}

    /**
     * Always replaced as a whole and never mutated, so `draw` sees either the previous tick's list
     * or the new one.
     */
    private List<Dot> dots = List.of();

    void tick(Minecraft client, boolean active, float yaw) {
        LocalPlayer player = client.player;
        // An inactive call or a missing player or level clears the dots, so `draw` then does
        // nothing.
        if (!active || player == null || client.level == null) {
            dots = List.of();
            return;
        }
        double rad = Math.toRadians(yaw);
        // The unit vector along the view. Yaw 0 gives (0, 1), pointing towards +Z; yaw 90 gives
        // (−1, 0).
        double dirX = -Math.sin(rad);
        double dirZ = Math.cos(rad);
        List<Dot> found = new ArrayList<>();
        AABB box = player.getBoundingBox().inflate(RANGE);
        for (LivingEntity entity : client.level.getEntitiesOfClass(LivingEntity.class, box)) {
            // The local player, dead entities, invisible entities and spectators are never shown.
            if (entity == player || !entity.isAlive() || entity.isInvisible() || entity.isSpectator()) continue;
            double dx = entity.getX() - player.getX();
            double dz = entity.getZ() - player.getZ();
            // `across` is the sideways offset from the plane. With yaw 0, an entity at dx = 3, dz
            // = 10 gives across = −3, which is within 4.5, and along = 10.
            double across = -dx * dirZ + dz * dirX;
            if (Math.abs(across) > NEAR_CUT) continue;
            double along = dx * dirX + dz * dirZ;
            found.add(new Dot(along, entity.getY(), entity.getBbWidth(), entity.getBbHeight(), kindOf(entity)));
        }
        dots = found;
    }

    /**
     * The order of the checks matters. Players win first. Any aggressive mob is hostile, even a
     * neutral one. Neutral mobs are tested before Enemy, so a non-aggressive mob that is both
     * counts as neutral.
     */
    private static Kind kindOf(LivingEntity entity) {
        if (entity instanceof Player) return Kind.PLAYER;
        if (entity instanceof Mob mob && mob.isAggressive()) return Kind.HOSTILE;
        if (entity instanceof NeutralMob) return Kind.NEUTRAL;
        if (entity instanceof Enemy) return Kind.HOSTILE;
        return Kind.PEACEFUL;
    }

    void draw(GuiGraphicsExtractor graphics, Minecraft client, SliceRenderer slice,
              int sx, int sy, int shown, boolean colorBlind) {
        if (dots.isEmpty()) return;
        float guiScale = client.getWindow().getGuiScale();
        // Converts slice texture pixels to physical pixels. For example, when shown equals SIZE at
        // GUI scale 2, each slice pixel becomes 2 physical pixels.
        double scale = shown / (double) SliceRenderer.SIZE * guiScale;
        int ppb = slice.pixelsPerBlock();
        // Half a block is added so that dots centre on the middle of the player's column.
        double feetCenterX = slice.feetPixelColumn() + ppb / 2.0;
        double feetCenterRow = slice.feetPixelRow();
        double feetCenterY = slice.feetY() + 0.5;
        // Edges of the slice in physical pixels.
        int left = Math.round(sx * guiScale);
        int top = Math.round(sy * guiScale);
        int right = Math.round((sx + shown) * guiScale);
        int bottomEdge = Math.round((sy + shown) * guiScale);
        long t = System.currentTimeMillis() % 1000;
        // Produces two 120 ms pulses per second: on for 0–119 ms and again for 240–359 ms of each
        // second.
        boolean beat = t < 120 || (t >= 240 && t < 360);
        graphics.pose().pushMatrix();
        // Undoing the GUI scale lets all the following coordinates be physical pixels; the pop at
        // the end restores the matrix.
        graphics.pose().scale(1f / guiScale, 1f / guiScale);
        for (Dot dot : dots) {
            double centerX = left + (feetCenterX + dot.along * ppb) * scale;
            // Bottom edge of the entity, where its feet are.
            int bottom = (int) Math.round(top + (feetCenterRow + (feetCenterY - dot.y) * ppb) * scale);
            if (dot.kind == Kind.PLAYER) {
                // A player is drawn only when its feet point lies inside the slice. The figure is
                // drawn 2 blocks tall.
                if (centerX >= left && centerX < right && bottom > top && bottom <= bottomEdge) {
                    VerticalCutClient.drawFigure(graphics, guiScale, centerX, bottom, 2 * ppb * scale, PLAYER);
                }
                continue;
            }
            // The size is at least 2 pixels each way, so small mobs stay visible at low zoom.
            int w = Math.max(2, (int) Math.round(dot.width * ppb * scale));
            int h = Math.max(2, (int) Math.round(dot.height * ppb * scale));
            int x0 = Math.max(left, (int) Math.round(centerX - w / 2.0));
            int x1 = Math.min(right, (int) Math.round(centerX - w / 2.0) + w);
            int y0 = Math.max(top, bottom - h);
            int y1 = Math.min(bottomEdge, bottom);
            // The box is clipped to the slice edges, and dots lying wholly outside are skipped.
            if (x0 >= x1 || y0 >= y1) continue;
            int color = switch (dot.kind) {
                case HOSTILE -> beat ? HOSTILE : HOSTILE_BEAT_OFF;
                case NEUTRAL -> colorBlind ? NEUTRAL_COLOR_BLIND : NEUTRAL;
                default -> PEACEFUL;
            };
            // A one-pixel black border, also clipped, is filled first; the colour is then drawn
            // over its inside.
            graphics.fill(Math.max(left, x0 - 1), Math.max(top, y0 - 1),
                    Math.min(right, x1 + 1), Math.min(bottomEdge, y1 + 1), 0xFF000000);
            graphics.fill(x0, y0, x1, y1, color);
        }
        graphics.pose().popMatrix();
    }
}
