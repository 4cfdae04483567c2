package net.syretra.render;

import net.syretra.display.window.DisplaySurface;

/**
 * The Class RenderManager.
 */
public final class RenderManager {

	/** The renderer. */
	private Renderer	renderer;

	/**
	 * Instantiates a new render manager.
	 *
	 * @param renderMode the render mode
	 */
	public RenderManager(final RenderMode renderMode) {
		switch (renderMode) {
			case JAVA2D:
				this.renderer = new DisplaySurface();
				// The surface is initialized once before getRenderer can hand the renderer out.
				this.renderer.initialize();
				return;
			default:
				// Every mode except JAVA2D fails here at construction.
				throw new UnsupportedOperationException("Render modus not supported: " + renderMode);
		}
	}

	/**
	 * Gets the renderer.
	 *
	 * @return the renderer
	 */
	// Getter
	public final Renderer getRenderer() {
		return this.renderer;
	}
}
