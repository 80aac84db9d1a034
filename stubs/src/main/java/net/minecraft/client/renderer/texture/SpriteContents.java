// Stand-in for Minecraft's SpriteContents: the name of a sprite's texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {}
