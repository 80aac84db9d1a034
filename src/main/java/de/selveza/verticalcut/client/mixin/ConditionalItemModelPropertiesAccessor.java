/*
 * Exposes the static ID_MAPPER of ConditionalItemModelProperties through a Mixin accessor
 * interface. Mod code gets the late-bound mapper from identifiers to conditional item-model
 * property codecs and can bind its own condition into it.
 */
package de.selveza.verticalcut.client.mixin;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperties;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches the item-model condition registry, so the mod can add its on_track condition. */
@Mixin(ConditionalItemModelProperties.class)
public interface ConditionalItemModelPropertiesAccessor {
    @Accessor("ID_MAPPER")
    static ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>> verticalcut$idMapper() {
        // Mixin replaces this body with a read of the field, so the throw only runs if the
        // accessor was never applied.
        throw new AssertionError("Replaced by Mixin");
    }
}
