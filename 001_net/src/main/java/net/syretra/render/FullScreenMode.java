package net.syretra.render;

/**
 * The Enum FullScreenMode.
 */
public enum FullScreenMode {

	/**
	 * Only NONE is windowed. EXCLUSIVE and WINDOWED both report full screen, so isFullScreen alone
	 * cannot tell them apart.
	 */
	NONE(false),
	EXCLUSIVE(true),
	WINDOWED(true);

	/** The full screen. */
	private boolean	fullScreen;

	/**
	 * Instantiates a new full screen mode.
	 *
	 * @param fullScreen the full screen
	 */
	FullScreenMode(final boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/**
	 * Checks if is full screen.
	 *
	 * @return true, if is full screen
	 */
	public final boolean isFullScreen() {
		return this.fullScreen;
	}
}
