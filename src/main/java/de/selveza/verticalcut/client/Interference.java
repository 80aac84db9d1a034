/*
 * Tracks how close the player is to the nearest portal block and the nearest enderman, reduced to
 * one strength from 0 to 1. `tick` returns a cached value and only rescans every SCAN_INTERVAL
 * calls, taking the larger of the two closeness values. `reset` forces a rescan on the next
 * `tick`. The scans dereference `client.player` and `client.level` without checks, so both must
 * exist.
 */
package de.selveza.verticalcut.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * How strongly nearby portals and endermen disturb the player: 0 = calm, 1 = right next to one.
 * Rescanned every {@link #SCAN_INTERVAL} ticks.
 */
final class Interference {
    private static final int PORTAL_RANGE = 6;
    private static final double ENDERMAN_RANGE = 8.0;
    private static final int SCAN_INTERVAL = 20;

    private int ticksToScan;
    private float strength;

    float tick(Minecraft client) {
        // The counter starts at 0 and `reset` sets it back to 0, so the first tick afterwards
        // scans immediately.
        if (--ticksToScan <= 0) {
            ticksToScan = SCAN_INTERVAL;
            strength = Math.max(portals(client), endermen(client));
        }
        return strength;
    }

    void reset() {
        ticksToScan = 0;
        strength = 0f;
    }

    /**
     * Scans a cube of 13×13×13 = 2197 blocks around the player's block. It measures from the eyes
     * to each portal block's centre.
     */
    private static float portals(Minecraft client) {
        BlockPos center = client.player.blockPosition();
        Vec3 eyes = client.player.getEyePosition();
        double nearest = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-PORTAL_RANGE, -PORTAL_RANGE, -PORTAL_RANGE),
                center.offset(PORTAL_RANGE, PORTAL_RANGE, PORTAL_RANGE))) {
            BlockState state = client.level.getBlockState(pos);
            if (state.is(Blocks.NETHER_PORTAL) || state.is(Blocks.END_PORTAL) || state.is(Blocks.END_GATEWAY)) {
                nearest = Math.min(nearest, eyes.distanceTo(Vec3.atCenterOf(pos)));
            }
        }
        // When no portal is found, nearest stays at Double.MAX_VALUE and closeness clamps to 0.
        return closeness(nearest, PORTAL_RANGE);
    }

    private static float endermen(Minecraft client) {
        Vec3 eyes = client.player.getEyePosition();
        Enderman nearest = null;
        double distance = Double.MAX_VALUE;
        for (Enderman enderman : client.level.getEntitiesOfClass(
                Enderman.class, new AABB(eyes, eyes).inflate(ENDERMAN_RANGE))) {
            double d = eyes.distanceTo(enderman.getEyePosition());
            if (d < distance) {
                distance = d;
                nearest = enderman;
            }
        }
        if (nearest == null) return 0f;
        // An enderman that is not creepy counts half. For example, one at 4 blocks gives (1 − 4/8)
        // × 0.5 = 0.25.
        return closeness(distance, ENDERMAN_RANGE) * (nearest.isCreepy() ? 1f : 0.5f);
    }

    private static float closeness(double distance, double range) {
        // Falls off linearly from 1 at distance 0 to 0 at the range. For example, a portal 3
        // blocks away with range 6 gives 0.5.
        return (float) Math.clamp(1.0 - distance / range, 0.0, 1.0);
    }
}
