// Stand-in for Minecraft's ResolvableInt: a number worked out in a loot context.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.function.Function;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface ResolvableInt {
    int resolve(LootContext context);

    static ResolvableInt constant(int value) {
        return context -> value;
    }

    /** The component's number for this stack, or the fallback when the stack has no such component. */
    static <T> int getFromItem(ItemStack stack, DataComponentType<T> type, Function<T, ResolvableInt> getter,
            LootContext context, int fallback) {
        T component = stack.get(type);
        return component == null ? fallback : getter.apply(component).resolve(context);
    }
}
