// Stand-in for Minecraft's DynamicTexture: an image in memory that upload() copies to the "GPU".
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new NativeImage(width, height);
    }

    public NativeImage getPixels() { return pixels; }

    public void upload() { uploaded = pixels.copyPixels(); }
}
