package net.syretra.engine.core.ui.widgets;

/**
 * Told by a {@link Container} when one of its widgets is clicked.
 */
public interface ButtonListener {
	void onButtonClick(Widget control);
}
