/*
 * Tests the compass module in the HUD frame that Host draws, using SliceHudTest helpers such as
 * tube, at and sounds. face() puts the player on a fixed spot with a given yaw. A plain compass
 * can lock the cut's bearing. A lodestone compass in the same dimension aims the cut at the
 * lodestone and drives the on-track state that VerticalCutClient and the OnTrack condition report.
 * A lodestone in another dimension leaves the cut following the look and makes the needle turn.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.IntStream;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 12: the compass module. */
class CompassTest implements Hud {
    static void face(float yaw) {
        Host.place(0.5, 64, 0.5, yaw);
        // The tick lets the client take up the new position and yaw before a frame is drawn.
        Host.tick();
    }

    static ItemStack lodestone(ResourceKey<Level> dimension) {
        ItemStack compass = new ItemStack(Items.COMPASS);
        compass.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(new GlobalPos(dimension, new BlockPos(0, 64, 100))), true));
        return compass;
    }

    @Test
    void lockKeepsTheBearing() {
        tube(IRON_CRT, 2400, new ItemStack(Items.COMPASS));
        // The first click of key mapping 14 locks the current heading, and the second one unlocks
        // it.
        KeyMapping.click(14);
        Host.tick();
        face(90); // locked facing south, then turned west
        var messages = Host.client.player.overlayMessages;
        assertEquals("Direction locked at 180°", messages.getLast().getString());
        var f = Host.frame();
        assertEquals(CYAN, at(f, 11, 51)); // the cut still runs south
        assertTrue(f.texts.stream().anyMatch(t -> t.text().equals("180°")));
        KeyMapping.click(14);
        Host.tick();
        assertEquals("Direction unlocked", messages.getLast().getString());
        assertEquals(STONE, at(Host.frame(), 11, 51)); // now west
    }

    @Test
    void lodestoneAimsSpinsElsewhereAndChimesOnCourse() throws Exception {
        face(-90);
        tube(IRON_CRT, 2400, lodestone(Level.OVERWORLD));
        assertEquals(CYAN, at(Host.frame(), 11, 51)); // toward the lodestone in the south
        OnTrack track = new OnTrack();
        boolean was = false;
        int chimes = 0;
        for (float yaw : new float[] {2, 1, 0.5f, 2.5f, 3.5f, 2, -1}) {
            face(yaw);
            // Models the expected hysteresis: on course within 1.5 of yaw 0, and once on, it stays
            // on up to 3. The sequence 2, 1, 0.5, 2.5, 3.5, 2, -1 gives off, on, on, on, off, off,
            // on.
            boolean on = Math.abs(yaw) <= 1.5f || was && Math.abs(yaw) <= 3;
            // A chime counts only on a change from off to on, so this run expects two chimes, at 1
            // and at -1.
            chimes += on && !was ? 1 : 0;
            was = on;
            assertEquals(on, VerticalCutClient.onTrack(), "yaw " + yaw);
            // The OnTrack model condition must report the same state for the client's player.
            assertEquals(on, track.get(ItemStack.EMPTY, Host.client.level, Host.client.player, 0, null));
            assertEquals(chimes, sounds().stream().filter("block.amethyst_block.chime"::equals).count());
        }
        // For Host.player, rather than the client's player, the condition reports false.
        assertFalse(track.get(ItemStack.EMPTY, Host.client.level, Host.player, 0, null));
        KeyMapping.click(25); // hidden while on course: off track
        Host.tick();
        assertFalse(VerticalCutClient.onTrack());
        KeyMapping.click(25);

        // The lodestone is now in another dimension, so the cut has nothing to aim at.
        tube(IRON_CRT, 2300, lodestone(Level.NETHER));
        face(90);
        assertFalse(VerticalCutClient.onTrack());
        assertEquals(STONE, at(Host.frame(), 11, 51)); // the cut follows the look
        Set<List<Integer>> needles = new HashSet<>();
        // Four frames 250 ms apart differ in their red pixel positions only if the needle moves.
        for (int i = 0; i < 4; i++, Thread.sleep(250)) {
            var f = Host.frame();
            needles.add(IntStream.range(0, f.pixels.length).filter(p -> f.pixels[p] == 0xFFFF4040).boxed().toList());
        }
        assertTrue(needles.size() > 1); // the red tip turns
    }
}
