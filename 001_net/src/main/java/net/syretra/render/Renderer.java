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
	 * Checks if is initialized.
	 *
	 * @return true, if is initialized
	 */
	boolean isInitialized();

	/**
	 * Checks if is resizable.
	 *
	 * @return true, if is resizable
	 */
	boolean isResizable();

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
	 * Sets the vsync interval.
	 *
	 * @param rate the new vsync interval
	 */
	void setVsyncInterval(int rate);

	/**
	 * Sets the full screen.
	 *
	 * @param fullScreen the new full screen
	 */
	void setFullScreen(boolean fullScreen);
}
