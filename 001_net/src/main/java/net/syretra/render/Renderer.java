package net.syretra.render;

import java.awt.Dimension;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.keymap.KeyInputSource;
import net.syretra.input.pointer.PointerBase;

/**
 * The Interface Renderer.
 */
public interface Renderer {

	/**
	 * Checks if the window is focused.
	 *
	 * @return true, if the window is focused
	 */
	boolean isFocused();

	/**
	 * Checks if the window is iconified.
	 *
	 * @return true, if the window is iconified
	 */
	boolean isIconified();

	/**
	 * Apply display mode.
	 */
	void applyDisplayMode();

	/**
	 * Present.
	 */
	void present();

	/**
	 * Gets the buffer.
	 *
	 * @return the image buffer
	 */
	ImageBuffer getBuffer();

	/**
	 * Initialize.
	 */
	void initialize();

	/**
	 * End update.
	 */
	void endUpdate();

	/**
	 * Update bounds.
	 */
	void updateBounds();

	/**
	 * Begin draw.
	 */
	void beginDraw();

	/**
	 * Gets the keyboard.
	 *
	 * @return the keyboard
	 */
	KeyInputSource getKeyboard();

	/**
	 * Gets the mouse.
	 *
	 * @return the mouse
	 */
	PointerBase getMouse();

	/**
	 * Checks if close is requested.
	 *
	 * @return true, if close is requested
	 */
	boolean isCloseRequested();

	/**
	 * Destroy.
	 */
	void destroy();

	/**
	 * Sets the title.
	 *
	 * @param title the title
	 */
	void setTitle(String title);

	/**
	 * Sets the size.
	 *
	 * @param dimension the new size
	 */
	void setSize(Dimension dimension);

	/**
	 * Sets the scale of the image buffer to the window.
	 *
	 * @param scale the new scale
	 */
	void setScale(int scale);

	/**
	 * Makes the window non-resizable.
	 *
	 * @param resizable not used
	 */
	void setResizable(boolean resizable);
}
