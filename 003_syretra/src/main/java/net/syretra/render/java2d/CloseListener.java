/*
 * Sets the surface's volatile close flag when the user tries to close the window, so the loop can
 * poll it through isCloseRequested.
 */
package net.syretra.render.java2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseListener extends WindowAdapter {

	private Java2DSurface surface;
	
	CloseListener(final Java2DSurface displaySurface) {
		surface = displaySurface;
	}
	
	@Override
	public final void windowClosing(final WindowEvent we) {
		surface.closeRequested = true;
	}
	
}
