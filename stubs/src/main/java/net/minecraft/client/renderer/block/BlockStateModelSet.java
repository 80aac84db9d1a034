// Stand-in for Minecraft's block models: a block's particle texture is block/<its id's path>.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    public Material getParticleMaterial(BlockState state) {
        var id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return new Material(new TextureAtlasSprite(new SpriteContents(id.withPath(path -> "block/" + path))));
    }
}
