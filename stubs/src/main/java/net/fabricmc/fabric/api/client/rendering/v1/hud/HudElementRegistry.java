// Stand-in for Fabric API's HUD element registry: the HUD's layers in drawing order. The vanilla
// layers draw nothing here.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public record Layer(Identifier id, HudElement element) {}

    /**
     * Only the hotbar and chat layers exist, while Fabric API has every vanilla HUD layer to
     * attach around.
     */
    private static final List<Layer> LAYERS = new ArrayList<>(List.of(
            new Layer(VanillaHudElements.HOTBAR, (graphics, delta) -> {}),
            new Layer(VanillaHudElements.CHAT, (graphics, delta) -> {})));

    private HudElementRegistry() {}

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).id().equals(before)) {
                LAYERS.add(i, new Layer(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD layer " + before);
    }

    public static List<Layer> layers() { return List.copyOf(LAYERS); }
}
