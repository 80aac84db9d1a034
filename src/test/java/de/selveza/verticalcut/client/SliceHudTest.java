package de.selveza.verticalcut.client;

import static de.selveza.verticalcut.VerticalCutMod.*;
import static org.junit.jupiter.api.Assertions.*;

import de.selveza.verticalcut.*;
import java.util.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 8: the slice on the HUD; helpers of the client tests. */
class SliceHudTest implements Hud {
    static final int CYAN = 0xFF00FFFF, STONE = 0xFF545454, YELLOW = 0xFFFFFF00;

    /** Default settings but solid and slow burning; an empty world, a new player, effects reset. */
    static void fresh() throws Exception {
        VerticalCutConfigTest.defaults().opacity = 7;
        VerticalCutConfig.get().secondsPerCoal = 600;
        Host.WORLD.clear();
        Host.join();
        Host.place(1000.5, 64, 0.5, 0); // the slice is drawn anew, not kept from the last test
        tube(IRON_CRT, 1);
        Host.give(0, ItemStack.EMPTY);
        Host.place(0.5, 64, 0.5, 0);
        Host.tick();
        Host.client.getSoundManager().played.clear();
    }

    /** Stone below the feet (y 64), diamond ore ahead at z 10-12, y 50-52. */
    static void ground() {
        fill(-30, 40, -30, 30, 63, 40, Blocks.STONE);
        fill(0, 50, 10, 0, 52, 12, Blocks.DIAMOND_ORE);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        Host.WORLD.fill(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1), block);
    }

    /** A tube in hand with this fuel and these modules, then a tick. */
    static ItemStack tube(Item item, int fuel, ItemStack... modules) {
        ItemStack tube = new ItemStack(item);
        CrtItem.setFuel(tube, fuel);
        var row = CrtItem.modules(tube);
        for (int i = 0; i < modules.length; i++) row.set(i, modules[i]);
        CrtItem.setModules(tube, row);
        Host.give(0, tube);
        Host.tick();
        return tube;
    }

    /** The device pixel of block (0, y, z) facing south from the start, at p px per block. */
    static int at(GuiGraphicsExtractor f, int z, int y, int p) {
        return f.pixel(8 + p + (z + 16 / p - 1) * 2 * p, 8 + p + (64 + 32 / p - y) * 2 * p);
    }

    static int at(GuiGraphicsExtractor f, int z, int y) {
        return at(f, z, y, 2);
    }

    static long count(GuiGraphicsExtractor f, int argb) {
        return Arrays.stream(f.pixels).filter(p -> p == argb).count();
    }

    /** A frame drawn while blinking parts are lit. */
    static GuiGraphicsExtractor lit() throws InterruptedException {
        while (System.currentTimeMillis() % 1000 > 400) Thread.sleep(5);
        return Host.frame();
    }

    static List<String> sounds() {
        return Host.client.getSoundManager().played.stream().map(s -> s.getLocation().getPath()).toList();
    }

    @Test
    void sliceInTheCorner() throws Exception {
        VerticalCutConfig c = VerticalCutConfig.get();
        c.figureColor = VerticalCutConfig.FigureColor.RED;
        tube(IRON_CRT, 2400);
        var f = Host.frame();
        assertEquals(CYAN, at(f, 11, 51));
        assertEquals(0xFF203060, at(f, 11, 70)); // air over the backing
        assertEquals(0xFFAAAAAA, f.pixel(6, 100)); // the frame, margin 4
        assertEquals(144, count(f, CYAN));
        assertTrue(count(f, 0xFFFF5050) > 0); // the player's figure
        c.corner = VerticalCutConfig.Corner.BOTTOM_RIGHT;
        c.size = 64;
        c.margin = 10;
        f = Host.frame();
        assertEquals(0, f.pixel(6, 100));
        assertEquals(36, count(f, CYAN));
        assertEquals(CYAN, f.pixel(743, 391)); // in the slice at GUI (353, 166)
        c.opacity = 3;
        assertTrue(Host.frame().pixel(743, 391) >>> 24 < 200);
    }

    @Test
    void tiersPicturesAndMobDots() throws Exception {
        fill(0, 55, 20, 0, 55, 22, Blocks.LAVA);
        fill(0, 55, 25, 0, 55, 25, Blocks.NETHER_PORTAL);
        // Less fuel in each new tube, so no switch bulges as a refill.
        tube(STONE_CRT, 2400);
        assertEquals(0xFF383838, at(Host.frame(), 11, 51, 4)); // caves only: the ore is stone
        tube(COPPER_CRT, 2300);
        Set<Integer> lava = new HashSet<>(), portal = new HashSet<>();
        // Under 90 ticks, too few for the flicker the stone tube scheduled.
        for (long end = System.currentTimeMillis() + 900; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Host.tick();
            var f = Host.frame();
            assertEquals(-1, at(f, 11, 51, 4)); // monochrome: ores white
            lava.add(at(f, 21, 55, 4));
            portal.add(at(f, 25, 55, 4));
        }
        assertEquals(Set.of(-1, 0xFF505050), lava);
        assertEquals(Set.of(-1, 0xFF000000), portal);
        tube(IRON_CRT, 2200);
        assertTrue(Set.of(0xFFB040FF, 0xFF300050).contains(at(Host.frame(), 25, 55)));

        var level = Host.client.level;
        Mob calm = new Mob(level, 0.9f, 1.4f), aside = new Mob(level, 0.9f, 1.4f), angry = new Mob(level, 0.9f, 1.4f);
        Enderman ender = new Enderman(level);
        calm.setPos(0.5, 64, 6.5);
        aside.setPos(5.5, 64, 30.5); // 5 blocks off the cut
        angry.setPos(0.5, 64, 14.5);
        angry.setAggressive(true);
        ender.setPos(0.5, 64, 20.5);
        Host.WORLD.entities.addAll(List.of(calm, aside, angry, ender));
        tube(DIAMOND_CRT, 2100);
        var f = Host.frame();
        assertEquals(0, count(f, YELLOW) + count(f, 0xFF00E000));
        tube(NETHERITE_CRT, 2000);
        f = Host.frame();
        assertEquals(YELLOW, f.pixel(66, 73)); // 6 blocks ahead, on the floor
        assertNotEquals(YELLOW, f.pixel(162, 73)); // 30 blocks ahead
        assertTrue(count(f, 0xFF00E000) > 0);
        assertTrue(count(f, 0xFFFF0000) + count(f, 0xFF800000) > 0); // pulsing red
    }
}

/** The set-up of each client test. */
interface Hud {
    @BeforeAll
    static void start() {
        Host.start();
    }

    @BeforeEach
    default void setUp() throws Exception {
        SliceHudTest.fresh();
        SliceHudTest.ground();
    }

    @AfterEach
    default void tearDown() throws Exception {
        VerticalCutConfigTest.defaults();
    }
}
