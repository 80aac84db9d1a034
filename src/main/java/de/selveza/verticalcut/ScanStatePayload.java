package de.selveza.verticalcut;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇒ server: whether the player's scan is running, and whether it runs from a tube in hand. */
public record ScanStatePayload(boolean scanning, boolean inHand) implements CustomPacketPayload {
    public static final Type<ScanStatePayload> TYPE = new Type<>(VerticalCut.id("scan_state"));
    /**
     * Two booleans in field order. Both sides use this codec, so any reordering changes the wire
     * format for both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScanStatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ScanStatePayload::scanning,
            ByteBufCodecs.BOOL, ScanStatePayload::inHand,
            ScanStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
