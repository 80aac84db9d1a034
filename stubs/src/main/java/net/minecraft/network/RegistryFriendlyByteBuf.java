// Stand-in for Minecraft's packet buffer: bytes written in order and read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in;
    private int readIndex;

    public void writeByte(int value) {
        out.write(value);
        in = null;
    }

    public byte readByte() {
        if (in == null) in = out.toByteArray();
        if (readIndex >= in.length) throw new IndexOutOfBoundsException("Read past the end of the packet");
        return in[readIndex++];
    }

    public int readableBytes() {
        return out.size() - readIndex;
    }
}
