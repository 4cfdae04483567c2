/*
 * Reuses one DisplaySurface across a destroy and a second initialize, then checks that the canvas
 * of the first showing window has a buffer strategy and that a begin, present and end cycle runs
 * before the surface is destroyed again.
 */
package net.syretra.display.window;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Canvas;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Opens windows (run under xvfb-run -a). */
class DisplaySurfaceTest {

	@Test
	void aSurfaceInitializedAgainAfterDestroyDrawsIntoItsNewWindow() {
		DisplaySurface surface = new DisplaySurface();
		surface.initialize();
		surface.applyDisplayMode();
		surface.destroy();
		surface.initialize();
		surface.applyDisplayMode();
		JFrame window = (JFrame) Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).findFirst().get();
		assertNotNull(((Canvas) window.getContentPane().getComponent(0)).getBufferStrategy());
		surface.beginDraw();
		surface.present();
		surface.endUpdate();
		surface.destroy();
	}
}
