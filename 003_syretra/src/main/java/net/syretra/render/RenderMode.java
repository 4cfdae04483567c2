package net.syretra.render;

public enum RenderMode {

	/**
	 * Use Java2D algorithm.
	 */
	JAVA2D,

	/**
	 * Use hardware acceleration.
	 */
	LWJGL;

	/**
	 * Returns a new array, so changes made by a caller affect nobody else.
	 */
	public static RenderMode[] copyValues() {
		return values().clone();
	}

}
