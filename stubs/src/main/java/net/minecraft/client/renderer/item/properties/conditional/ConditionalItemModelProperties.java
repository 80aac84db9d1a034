// Stand-in for Minecraft's registry of item model conditions: ids to their codecs.
package net.minecraft.client.renderer.item.properties.conditional;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class ConditionalItemModelProperties {
    private static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();

    private ConditionalItemModelProperties() {}

    /** The condition an item definition names by id, as the model loader decodes it; null when unknown. */
    public static ConditionalItemModelProperty byId(Identifier id) {
        MapCodec<? extends ConditionalItemModelProperty> codec = ID_MAPPER.getValue(id);
        return codec == null ? null : codec.decode();
    }
}
