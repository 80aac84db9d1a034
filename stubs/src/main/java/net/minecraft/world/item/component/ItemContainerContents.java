// Stand-in for Minecraft's container contents component: copies of stacks by slot.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    public static final Codec<ItemContainerContents> CODEC = Codec.named("container");
    /** The stand-in syncs stacks by copying them, so this codec is never written to a buffer. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemContainerContents value) {
            throw new UnsupportedOperationException("The stand-in does not send stacks through buffers");
        }

        @Override
        public ItemContainerContents decode(RegistryFriendlyByteBuf buffer) {
            throw new UnsupportedOperationException("The stand-in does not send stacks through buffers");
        }
    };

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        // Keeps every slot, trailing empties too, while the game drops empty slots after the last
        // filled one, so here contents that differ only in trailing empties are not equal.
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemContainerContents contents && BundleContents.sameStacks(items, contents.items);
    }

    @Override
    public int hashCode() { return items.size(); }
}
