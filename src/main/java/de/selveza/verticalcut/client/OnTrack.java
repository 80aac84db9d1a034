/*
 * Provides an item-model condition that is true only for stacks held by the local player while
 * `VerticalCutClient.onTrack()` returns true.
 */
package de.selveza.verticalcut.client;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item model condition: true for items of the local player while
 * {@link VerticalCutClient#onTrack()} is true.
 */
public record OnTrack() implements ConditionalItemModelProperty {
    /**
     * The record has no fields, so a unit codec serialises it as an empty map and always decodes
     * to this one instance.
     */
    public static final MapCodec<OnTrack> MAP_CODEC = MapCodec.unit(new OnTrack());

    @Override
    public boolean get(ItemStack stack, ClientLevel level, LivingEntity entity, int seed, ItemDisplayContext context) {
        // Stacks rendered without an entity, or held by any other entity, are always false; the
        // comparison is by identity with the local player.
        return entity != null && entity == Minecraft.getInstance().player && VerticalCutClient.onTrack();
    }

    @Override
    public MapCodec<OnTrack> type() {
        return MAP_CODEC;
    }
}
