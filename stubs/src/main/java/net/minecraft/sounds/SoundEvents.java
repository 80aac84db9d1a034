// Stand-in for Minecraft's vanilla sounds (those the mod names).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * Unlike Minecraft's registered reference holders, these are direct holders bound to no
     * registry.
     */
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(sound("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(sound("block.note_block.chime"));
    public static final Holder<SoundEvent> GENERIC_DRINK = Holder.direct(sound("entity.generic.drink"));
    public static final Holder<SoundEvent> HONEY_DRINK = Holder.direct(sound("item.honey_bottle.drink"));
    public static final SoundEvent SPYGLASS_USE = sound("item.spyglass.use");
    public static final SoundEvent SPYGLASS_STOP_USING = sound("item.spyglass.stop_using");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = sound("block.amethyst_block.chime");
    public static final SoundEvent WITCH_DRINK = sound("entity.witch.drink");
    public static final SoundEvent WANDERING_TRADER_DRINK_MILK = sound("entity.wandering_trader.drink_milk");
    public static final SoundEvent WANDERING_TRADER_DRINK_POTION = sound("entity.wandering_trader.drink_potion");
    public static final SoundEvent BEE_LOOP = sound("entity.bee.loop");
    public static final SoundEvent RESPAWN_ANCHOR_AMBIENT = sound("block.respawn_anchor.ambient");
    public static final SoundEvent PLAYER_BURP = sound("entity.player.burp");
    public static final SoundEvent BUNDLE_REMOVE_ONE = sound("item.bundle.remove_one");

    private SoundEvents() {}

    private static SoundEvent sound(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
