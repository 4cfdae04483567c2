/*
 * Checks that a surface whose close flag was set, then disposed and created again, reports no
 * pending close request for its new window.
 */
package net.syretra.render.java2d;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * Opens windows, so it needs a display (xvfb-run).
 */
class Java2DSurfaceTest {

	@Test
	void aSurfaceCreatedAgainAfterItsWindowWasClosedIsNotClosing() {
		final Java2DSurface surface = new Java2DSurface();
		surface.createSurface(32, 20, 1);
		surface.closeRequested = true;
		surface.dispose();
		surface.createSurface(32, 20, 1);
		assertFalse(surface.isCloseRequested());
		surface.dispose();
	}
}
