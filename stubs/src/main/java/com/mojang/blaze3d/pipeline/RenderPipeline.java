// Stand-in for Minecraft's RenderPipeline: names how a draw is blended.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
