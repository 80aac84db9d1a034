// Stand-in for Minecraft's GPU texture: the pixels last uploaded.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected int width;
    protected int height;
    protected int[] uploaded;

    /** The texel at (u, v) as last uploaded, or 0 outside the texture or before an upload. */
    public int texel(int u, int v) {
        if (uploaded == null || u < 0 || v < 0 || u >= width || v >= height) return 0;
        return uploaded[v * width + u];
    }
}
