package net.syretra.engine.core.ui.widgets;

/**
 * Told by a {@link Slider} when the player moves it to another value.
 */
public interface ControlListener {
	void onSliderChanged(Slider control);
}
