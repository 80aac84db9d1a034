/*
 * Builds a settings screen that stacks toggle buttons, enum cycle buttons and integer sliders in
 * one centred column, each of which writes its new value straight into the shared config object as
 * soon as the user changes it. Widgets are placed top to bottom by advancing y one ROW per
 * control. Changes live only in memory until the screen closes, when onClose saves the config and
 * returns to the parent screen. The nested slider maps its 0..1 position onto a stepped integer
 * range.
 */
package de.selveza.verticalcut.client;

import de.selveza.verticalcut.VerticalCutConfig;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class VerticalCutConfigScreen extends Screen {
    private static final int BUTTON_WIDTH = 310;
    private static final int ROW = 22;

    private final Screen parent;
    /**
     * Every widget callback mutates this one instance directly, so no copy needs to be applied on
     * close.
     */
    private final VerticalCutConfig config = VerticalCutConfig.get();

    public VerticalCutConfigScreen(Screen parent) {
        super(Component.translatable("verticalcut.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the fixed-width column, e.g. a 400 pixel wide screen gives x = 200 - 155 = 45.
        int x = width / 2 - BUTTON_WIDTH / 2;
        int y = 30;

        addRenderableWidget(CycleButton.onOffBuilder(config.visible)
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.visible"),
                        (button, value) -> config.visible = value));
        y += ROW;

        addRenderableWidget(CycleButton.onOffBuilder(config.crtInHand)
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.crt_in_hand"),
                        (button, value) -> config.crtInHand = value));
        y += ROW;

        // The label key is built from the lowercased constant name, so each Corner constant needs
        // a matching translation key.
        addRenderableWidget(CycleButton.builder(corner -> Component.translatable(
                        "verticalcut.config.corner." + corner.name().toLowerCase()), config.corner)
                .withValues(VerticalCutConfig.Corner.values())
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.corner"),
                        (button, value) -> config.corner = value));
        y += ROW;

        addRenderableWidget(new IntSlider(x, y, "verticalcut.config.margin", 0, VerticalCutConfig.MAX_MARGIN, config.margin,
                value -> config.margin = value));
        y += ROW;

        addRenderableWidget(new IntSlider(x, y, "verticalcut.config.size",
                VerticalCutConfig.MIN_SIZE, VerticalCutConfig.MAX_SIZE, config.size, value -> config.size = value));
        y += ROW;

        addRenderableWidget(new IntSlider(x, y, "verticalcut.config.opacity", 1, VerticalCutConfig.OPACITY_LEVELS, config.opacity,
                value -> config.opacity = value));
        y += ROW;

        addRenderableWidget(CycleButton.onOffBuilder(config.sounds)
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.sounds"),
                        (button, value) -> config.sounds = value));
        y += ROW;

        // Passing step 10 makes this slider move in tens counted from the minimum, with the
        // maximum still reachable.
        addRenderableWidget(new IntSlider(x, y, "verticalcut.config.seconds_per_coal",
                VerticalCutConfig.MIN_SECONDS_PER_COAL, VerticalCutConfig.MAX_SECONDS_PER_COAL, 10,
                config.secondsPerCoal, value -> config.secondsPerCoal = value));
        y += ROW;

        addRenderableWidget(CycleButton.builder(color -> Component.translatable(
                        "verticalcut.config.figure_color." + color.name().toLowerCase()), config.figureColor)
                .withValues(VerticalCutConfig.FigureColor.values())
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.figure_color"),
                        (button, value) -> config.figureColor = value));
        y += ROW;

        addRenderableWidget(CycleButton.onOffBuilder(config.colorBlind)
                .create(x, y, BUTTON_WIDTH, 20, Component.translatable("verticalcut.config.color_blind"),
                        (button, value) -> config.colorBlind = value));
        // An extra 8 pixels separates the Done button from the settings above it.
        y += ROW + 8;

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(x, y, BUTTON_WIDTH, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The parent renders first, so the title text is drawn on top of the screen background.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 16, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Saving happens before switching screens so the edits persist whichever way the screen is
        // left.
        config.save();
        minecraft.gui.setScreen(parent);
    }

    /** Integer slider; the value lands on a multiple of {@code step}, the maximum included. */
    private static class IntSlider extends AbstractSliderButton {
        private final String translationKey;
        private final int min;
        private final int max;
        private final int step;
        private final IntConsumer setter;

        IntSlider(int x, int y, String translationKey, int min, int max, int current, IntConsumer setter) {
            this(x, y, translationKey, min, max, 1, current, setter);
        }

        IntSlider(int x, int y, String translationKey, int min, int max, int step, int current, IntConsumer setter) {
            // The starting position is the current value's fraction of the range, e.g. min 0, max
            // 20, current 5 gives 0.25.
            super(x, y, BUTTON_WIDTH, 20, Component.empty(), (double) (current - min) / (max - min));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.setter = setter;
            // Sets the label immediately so it shows the value before the user first drags.
            updateMessage();
        }

        private int intValue() {
            // Rounds to the nearest step; e.g. min 0, max 25, step 10 at position 1.0 gives
            // round(2.5) = 3 steps = 30, which the clamp below turns into 25.
            int steps = (int) Math.round(value * (max - min) / step);
            return Math.min(max, min + steps * step);
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(translationKey, intValue()));
        }

        @Override
        protected void applyValue() {
            // Hands the snapped integer, not the raw fraction, to the setter, so the config holds
            // the same number the label displays.
            setter.accept(intValue());
        }
    }
}
