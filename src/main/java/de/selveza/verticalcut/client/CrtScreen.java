package de.selveza.verticalcut.client;

import de.selveza.verticalcut.CrtComponents;
import de.selveza.verticalcut.CrtItem;
import de.selveza.verticalcut.CrtMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The CRT's module screen: the fuel stored in the tube, what the pouch holds,
 * and the slots.
 */
public class CrtScreen extends AbstractContainerScreen<CrtMenu> {
	private static final int WIDTH = 176;
	private static final int BASE_HEIGHT = 166;
	/** Left padding for the readouts. */
	private static final int TEXT_X = 8;
	/** Text wraps at this width; wrapped text is what grows the screen. */
	private static final int TEXT_WIDTH = WIDTH - 2 * TEXT_X;
	private static final int TEXT_Y = 42;
	private static final int LINE = 10;
	/** Readout lines the base height has room for. */
	private static final int BASE_LINES = 2;

	// Panel and slot colours.
	private static final int PANEL = 0xFFC6C6C6;
	private static final int LIGHT = 0xFFFFFFFF;
	private static final int DARK = 0xFF555555;
	private static final int SLOT = 0xFF8B8B8B;
	private static final int SLOT_SHADOW = 0xFF373737;
	private static final int TEXT = 0xFF404040;

	public CrtScreen(CrtMenu menu, Inventory inventory, Component title) {
		// The extra height is computed before super() because the superclass constructor takes the
		// final height.
		this(menu, inventory, title, extraHeight());
	}

	private CrtScreen(CrtMenu menu, Inventory inventory, Component title, int extra) {
		super(menu, inventory, title, WIDTH, BASE_HEIGHT + extra);
		// Make room for wrapped readouts.
		menu.moveInventoryDown(extra);
	}

	/**
	 * The screen grows by the lines the longest possible readouts wrap into
	 * beyond what the base layout leaves room for.
	 */
	private static int extraHeight() {
		Font font = Minecraft.getInstance().font;
		// 61440 units is 256 coals, which formats as "256.0". This is used as the widest number to
		// measure wrapping with.
		String most = coals(CrtItem.MAX_FUEL);
		int stored = font.split(storedLine(most), TEXT_WIDTH).size();
		int pouch = Math.max(
				font.split(pouchLine(null), TEXT_WIDTH).size(),
				font.split(pouchLine(most), TEXT_WIDTH).size());
		// For example, a stored line wrapping to 2 lines plus a pouch line of 1 gives 3 − 2 = 1
		// extra line, which is 10 px.
		return Math.max(0, stored + pouch - BASE_LINES) * LINE;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractBackground(graphics, mouseX, mouseY, delta);
		int x = leftPos;
		int y = topPos;
		graphics.fill(x, y, x + imageWidth, y + imageHeight, DARK);
		// Dark shows only along the right and bottom edges, and light along the top and left,
		// which draws the bevelled border.
		graphics.fill(x, y, x + imageWidth - 1, y + imageHeight - 1, LIGHT);
		graphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, PANEL);

		for (Slot slot : menu.slots) {
			// The slot frame is 18×18 and starts one pixel up and left of the slot position.
			int sx = x + slot.x - 1;
			int sy = y + slot.y - 1;
			graphics.fill(sx, sy, sx + 18, sy + 18, LIGHT);
			graphics.fill(sx, sy, sx + 17, sy + 17, SLOT_SHADOW);
			graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, SLOT);
		}

		// With no tube slot, an empty stack is used, and both readouts show an empty tube.
		ItemStack crt = menu.crtSlot() < 0
				? ItemStack.EMPTY
				: minecraft.player.getInventory().getItem(menu.crtSlot());

		Integer pouch = crt.get(CrtComponents.POUCH_FUEL);
		int textY = y + TEXT_Y;
		textY = drawWrapped(graphics, storedLine(coals(CrtItem.fuel(crt))), x + TEXT_X, textY);
		// A missing pouch component shows the "none" line instead of a number.
		drawWrapped(graphics, pouchLine(pouch == null ? null : coals(pouch)), x + TEXT_X, textY);
	}

	/** Draws a readout wrapped to the text width; returns the y below it. */
	private int drawWrapped(GuiGraphicsExtractor graphics, Component text, int x, int y) {
		List<FormattedCharSequence> lines = font.split(text, TEXT_WIDTH);
		for (FormattedCharSequence line : lines) {
			graphics.text(font, line, x, y, TEXT, false);
			y += LINE;
		}
		return y;
	}

	private static Component storedLine(String coals) {
		return Component.translatable("verticalcut.crt.stored", coals);
	}

	private static Component pouchLine(String coals) {
		return coals == null
				? Component.translatable("verticalcut.crt.pouch.none")
				: Component.translatable("verticalcut.crt.pouch", coals);
	}

	/** Fuel units as coals, with one decimal. */
	static String coals(int units) {
		// Locale.ROOT always uses a dot. For example, 360 units gives "1.5".
		return String.format(Locale.ROOT, "%.1f", units / (double) CrtItem.FUEL_UNITS);
	}
}
