/*
 * Checks how a tube in hand fails and picks up interference: the stone tube's occasional flicker
 * with its buzz, and how loud a nearby nether portal's buzz is with a lightning rod module or a
 * netherite tube. buzz() clears the played sounds, then ticks and scans them after each tick,
 * leaving the first match in the shared static heard, which the tests then read for volume and
 * playing state.
 */
package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static de.selveza.verticalcut.client.SliceHudTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 10: failing tubes and interference. */
class InterferenceTest implements Hud {
    /**
     * Set only by buzz; a call that finds nothing leaves the value from an earlier call.
     */
    static SoundInstance heard;

    /** Ticks until a buzz plays (kept in heard): how many, or -1. */
    static int buzz(int max) {
        var played = Host.client.getSoundManager().played;
        played.clear();
        for (int i = 1; i <= max; i++) {
            Host.tick();
            // The regex matches any path ending in bee.loop or anchor.ambient; the returned count
            // starts at 1 for the first tick.
            for (var s : played) if (s.getLocation().getPath().matches(".*(bee.loop|anchor.ambient)")) {
                heard = s;
                return i;
            }
        }
        return -1;
    }

    @Test
    void stoneTubeFlickersAndBuzzes() {
        tube(STONE_CRT, 61440);
        var clean = Host.frame();
        assertTrue(buzz(20000) >= 200); // not within 10 s
        assertEquals(0.5f, heard.getVolume());
        assertFalse(Arrays.equals(clean.pixels, Host.frame().pixels)); // glitches
        // The buzz is gone after 11 more ticks, and 20 after that the frame matches the one taken
        // before the flicker.
        Host.tick(11);
        assertFalse(Host.client.getSoundManager().playing.contains(heard));
        Host.tick(20);
        assertArrayEquals(clean.pixels, Host.frame().pixels);
    }

    @Test
    void rodLetsAQuarterThroughNetheriteIsImmune() {
        fill(0, 65, 0, 0, 65, 0, Blocks.NETHER_PORTAL); // at the eyes: strength 0.995
        tube(IRON_CRT, 3000);
        assertEquals(0, count(Host.frame(), CYAN)); // steady snow over every pixel
        assertTrue(buzz(20000) > 0);
        // 0.1 + 0.3 × 0.995 = 0.3985; the rod below cuts only the variable part, giving 0.1 +
        // 0.0746 = 0.1746.
        assertEquals(0.1f + 0.3f * 0.995f, heard.getVolume(), 0.002f);
        // Each tube swapped in has less fuel than the one before.
        tube(IRON_CRT, 2900, new ItemStack(Items.LIGHTNING_ROD));
        assertTrue(buzz(20000) > 0);
        assertEquals(0.1f + 0.3f * 0.995f / 4, heard.getVolume(), 0.002f);
        tube(NETHERITE_CRT, 2800);
        assertEquals(-1, buzz(2000));
        assertEquals(144, count(Host.frame(), CYAN));
    }
}
