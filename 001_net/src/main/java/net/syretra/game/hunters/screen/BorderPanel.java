/*
 * Draws a white double frame across the top of the screen, the outer one spanning rows 0 to 24 and
 * the inner one inset by 2 pixels; refresh does nothing.
 */
package net.syretra.game.hunters.screen;

/** Screen that only draws a double border frame. */
public final class BorderPanel extends net.syretra.ui.stack.ScreenState {
	/** {@inheritDoc} */
	@Override
	protected final void paintContent(net.syretra.display.raster.ImageBuffer buf) {
		buf.drawRectCorners(0, 0, buf.width - 1, 24, net.syretra.colors.ColorPalette.WHITE.getRGB());
		buf.drawRectCorners(2, 2, buf.width - 1 - 2, 22, net.syretra.colors.ColorPalette.WHITE.getRGB());
	}

	/** {@inheritDoc} */
	@Override
	protected final void refresh() {
	}

}
