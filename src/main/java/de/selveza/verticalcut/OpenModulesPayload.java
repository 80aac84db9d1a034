/*
 * The payload's whole meaning lies in its type id, since the codec writes no bytes and decoding
 * always yields the shared instance.
 */
package de.selveza.verticalcut;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇒ server: open the acting tube's module menu. Carries no data. */
public record OpenModulesPayload() implements CustomPacketPayload {
    public static final OpenModulesPayload INSTANCE = new OpenModulesPayload();
    public static final Type<OpenModulesPayload> TYPE = new Type<>(VerticalCut.id("open_modules"));
    /**
     * With no record fields, every instance equals INSTANCE, so encoding any of them passes the
     * unit codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenModulesPayload> CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
