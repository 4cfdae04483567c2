package net.syretra.render;

/**
 * The Enum RenderMode.
 */
public enum RenderMode {

	/**
	 * This is the only mode that RenderManager accepts.
	 */
	JAVA2D(0);

	RenderMode(final int id) {}
}
