// Stand-in for Minecraft's slider: a value from 0 to 1 that the player drags.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Drags the slider to a position, 0 to 1. */
    public void setValue(double position) {
        double old = value;
        value = Math.clamp(position, 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }

    /** A click in the slider's middle. */
    @Override
    public void onPress() { setValue(0.5); }
}
