package de.selveza.verticalcut;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.component.ItemContainerContents;

/** The CRT's DATA: the fuel level its items carry, the pouch estimate, and the tagged-on module row. */
public final class CrtComponents {

    /** Fuel in units, capped at {@link CrtItem#MAX_FUEL}. Kept apart from the damage bar, so it survives a repair. */
    public static final DataComponentType<Integer> FUEL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            VerticalCut.id("fuel"),
            DataComponentType.<Integer>builder()
                    .persistent(ExtraCodecs.NON_NEGATIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * The ESTIMATE of what the pouch module's contents are worth in fuel, summed through
     * {@link CrtPouch#value}; absent while the tube has no pouch. See {@link CrtPouch#updateEstimate}.
     */
    public static final DataComponentType<Integer> POUCH_FUEL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            VerticalCut.id("pouch_fuel"),
            DataComponentType.<Integer>builder()
                    .persistent(ExtraCodecs.NON_NEGATIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** The tagged-on tools — one data component, like a bundle's contents. */
    public static final DataComponentType<ItemContainerContents> MODULES = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            VerticalCut.id("modules"),
            DataComponentType.<ItemContainerContents>builder()
                    .persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                    .build());

    /**
     * Never instantiated. The three components register when this class first loads, so init() has
     * to run before any stack reads or writes FUEL, POUCH_FUEL or MODULES.
     */
    private CrtComponents() {}

    /** Force class-load so the components above are registered. */
    static void init() {}
}
