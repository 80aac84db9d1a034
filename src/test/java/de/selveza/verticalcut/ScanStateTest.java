package de.selveza.verticalcut;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import standin.Host;

/** Job 3: the client's scan state, kept per player by the server. */
class ScanStateTest implements Scanning {
    static ItemStack tube() {
        ItemStack crt = new ItemStack(VerticalCutMod.IRON_CRT);
        crt.set(CrtComponents.FUEL, 100);
        return crt;
    }

    /** A player the client never speaks for, holding a tube at 100; its tube's fuel after one boundary. */
    static int bystander(UUID id) {
        ServerPlayer other = new ServerPlayer(Host.server, Host.server.overworld(), id);
        other.getInventory().setItem(0, tube());
        Host.server.getPlayerList().getPlayers().add(other);
        FuelTest.burn();
        Host.server.getPlayerList().getPlayers().remove(other);
        return CrtItem.fuel(other.getInventory().getItem(0));
    }

    @Test
    void stateSentOnChangeAndAfterJoin() {
        ItemStack crt = Host.give(0, tube());
        FuelTest.burn();
        assertEquals(99, CrtItem.fuel(crt));
        KeyMapping.click(25); // hide the HUD
        Host.tick();
        FuelTest.burn();
        assertEquals(99, CrtItem.fuel(crt));
        KeyMapping.click(25);
        Host.tick();
        FuelTest.burn();
        assertEquals(98, CrtItem.fuel(crt));
        Host.join(); // same state, sent again for the new player
        crt = Host.give(0, tube());
        FuelTest.burn();
        assertEquals(99, CrtItem.fuel(crt));
    }

    @Test
    void inHandOrAnywherePerPlayerDroppedOnDisconnect() {
        ItemStack crt = Host.give(20, tube());
        FuelTest.burn();
        assertEquals(100, CrtItem.fuel(crt)); // not in hand
        VerticalCutConfig.get().crtInHand = false;
        Host.tick();
        assertEquals(100, bystander(UUID.randomUUID()));
        assertEquals(99, CrtItem.fuel(crt));
        UUID id = Host.player.getUUID();
        Host.disconnect();
        assertEquals(100, bystander(id)); // back under the same id, before its client speaks
    }
}
