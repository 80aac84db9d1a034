// Stand-in for Minecraft's Player: an inventory, abilities, sneaking and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private boolean shiftKeyDown;
    /** The menu the player has open, or null. */
    public AbstractContainerMenu containerMenu;
    /** The action-bar messages shown to this player. */
    public final List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, UUID uuid) {
        super(level, 0.6f, 1.8f, uuid);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

    public ItemStack getMainHandItem() { return inventory.getItem(inventory.getSelectedSlot()); }

    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }
}
