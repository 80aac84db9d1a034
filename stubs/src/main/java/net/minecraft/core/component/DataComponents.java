// Stand-in for Minecraft's vanilla data components (those the mod and the item defaults use).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = intComponent("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = intComponent("max_damage");
    public static final DataComponentType<Integer> DAMAGE = intComponent("damage");
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = register("bundle_contents");
    public static final DataComponentType<CookingFuel> COOKING_FUEL = register("cooking_fuel");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker");
    public static final DataComponentType<Boolean> FIRE_RESISTANT = register("fire_resistant");

    private DataComponents() {}

    private static DataComponentType<Integer> intComponent(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                DataComponentType.<Integer>builder().persistent(Codec.named(name)).networkSynchronized(ByteBufCodecs.VAR_INT).build());
    }

    /**
     * Types made here have a null streamCodec(), since the builder in this stub derives none from
     * the codec as Minecraft's does.
     */
    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                DataComponentType.<T>builder().persistent(Codec.named(name)).build());
    }
}
