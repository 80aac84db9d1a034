// Stand-in for Minecraft's client: the player, level, window, open screen, font, textures, sounds,
// models and resources. tick() fires the end-of-client-tick event.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /** Whether a shift key is held. */
    public boolean shiftDown;
    private final Window window;
    private final MinecraftServer server;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public Minecraft(Window window, MinecraftServer server) {
        this.window = window;
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public MinecraftServer getSingleplayerServer() { return server; }

    public Window getWindow() { return window; }

    /**
     * Reads the field that callers set, not the keyboard state Minecraft polls.
     */
    public boolean hasShiftDown() { return shiftDown; }

    public TextureManager getTextureManager() { return textureManager; }

    public SoundManager getSoundManager() { return soundManager; }

    public ModelManager getModelManager() { return modelManager; }

    public ResourceManager getResourceManager() { return resourceManager; }

    /**
     * Only end-of-tick listeners run, with no start-of-tick event and none of the real client
     * tick's world, input or screen updates.
     */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
