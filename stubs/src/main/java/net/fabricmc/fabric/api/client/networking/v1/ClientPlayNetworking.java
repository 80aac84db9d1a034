// Stand-in for Fabric API's client sending: the payload is encoded with its codec, decoded, and
// handed to the server's receiver for this client's player, as a packet would be.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.serverboundPlay().codec(type) != null && ServerPlayNetworking.receiver(type) != null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload) {
        var type = (CustomPacketPayload.Type<T>) payload.type();
        if (!canSend(type)) throw new IllegalStateException("Cannot send " + type + ": not registered on the server");
        var codec = PayloadTypeRegistry.serverboundPlay().codec(type);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        T received = codec.decode(buffer);
        if (buffer.readableBytes() != 0) throw new IllegalStateException("Bytes left after decoding " + type);
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        // The receiver runs at once, in the caller's thread, while Fabric API sends a packet and
        // runs the receiver later on the server thread.
        ServerPlayNetworking.receiver(type).receive(received, new ServerPlayNetworking.Context(player));
    }
}
