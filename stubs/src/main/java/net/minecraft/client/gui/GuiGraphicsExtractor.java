// Stand-in for Minecraft's GUI drawing: fill, outline and blit paint, through pose() and the GUI
// scale, into an ARGB image of the window's device pixels; text and item draws are kept as records.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Text(String text, float x, float y, int color) {}

    public record ItemDraw(ItemStack stack, float x, float y) {}

    private final Minecraft minecraft;
    private final Window window;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** The painted frame, {@code window width × height} ARGB pixels. */
    public final int[] pixels;
    public final List<Text> texts = new ArrayList<>();
    public final List<ItemDraw> items = new ArrayList<>();

    public GuiGraphicsExtractor(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.window = minecraft.getWindow();
        this.pixels = new int[window.getWidth() * window.getHeight()];
    }

    public Matrix3x2fStack pose() { return pose; }

    public int guiWidth() { return window.getGuiScaledWidth(); }

    public int guiHeight() { return window.getGuiScaledHeight(); }

    public int pixel(int x, int y) { return pixels[y * window.getWidth() + x]; }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        float[] box = deviceBox(x0, y0, x1, y1);
        for (int y = edge(box[1]); y < edge(box[3]); y++) {
            for (int x = edge(box[0]); x < edge(box[2]); x++) blend(x, y, argb);
        }
    }

    public void outline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** Draws the texture's region (u, v, uWidth, vHeight) stretched over (x, y, width, height), tinted by color. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        // A texture the manager lacks draws nothing here, where Minecraft would draw its
        // missing-texture pattern; the pipeline argument is ignored and every blit alpha-blends.
        AbstractTexture source = minecraft.getTextureManager().getTexture(texture);
        if (source == null) return;
        float[] box = deviceBox(x, y, x + width, y + height);
        for (int py = edge(box[1]); py < edge(box[3]); py++) {
            for (int px = edge(box[0]); px < edge(box[2]); px++) {
                int tu = (int) Math.floor(u + (px + 0.5f - box[0]) / (box[2] - box[0]) * uWidth);
                int tv = (int) Math.floor(v + (py + 0.5f - box[1]) / (box[3] - box[1]) * vHeight);
                blend(px, py, tint(source.texel(tu, tv), color));
            }
        }
    }

    /**
     * The font and shadow arguments are ignored: only the text, its position through the pose and
     * its color are kept, and no pixels are painted.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, at.x, at.y, color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color, true);
    }

    public void item(ItemStack stack, int x, int y) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        items.add(new ItemDraw(stack, at.x, at.y));
    }

    /** The GUI box through the pose, in device pixels: minX, minY, maxX, maxY. */
    private float[] deviceBox(float x0, float y0, float x1, float y1) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f()).mul(window.getGuiScale());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f()).mul(window.getGuiScale());
        return new float[] {Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)};
    }

    /** The first pixel whose centre lies at or past the edge. */
    private static int edge(float device) {
        return (int) Math.ceil(device - 0.5f);
    }

    private static int tint(int texel, int color) {
        int a = (texel >>> 24) * (color >>> 24) / 255;
        int r = (texel >> 16 & 0xFF) * (color >> 16 & 0xFF) / 255;
        int g = (texel >> 8 & 0xFF) * (color >> 8 & 0xFF) / 255;
        int b = (texel & 0xFF) * (color & 0xFF) / 255;
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** Paints src over the pixel by its alpha. */
    private void blend(int x, int y, int src) {
        if (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) return;
        int i = y * window.getWidth() + x;
        int dst = pixels[i];
        int sa = src >>> 24;
        int da = dst >>> 24;
        int outA = sa + da * (255 - sa) / 255;
        if (outA == 0) {
            pixels[i] = 0;
            return;
        }
        int out = outA << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = src >> shift & 0xFF;
            int d = dst >> shift & 0xFF;
            out |= ((s * sa + d * da * (255 - sa) / 255) / outA) << shift;
        }
        pixels[i] = out;
    }
}
