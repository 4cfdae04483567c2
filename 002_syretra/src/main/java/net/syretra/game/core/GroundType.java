package net.syretra.game.core;

/**
 * What can be built on a spot of the map, from nothing to a castle, with the build button that offers it.
 */
public enum GroundType {
	NONE(ButtonId.BUTTON1_BUILD_NONE),
	FLAG(ButtonId.BUTTON1_BUILD_FLAG),
	SMALL(ButtonId.BUTTON1_BUILD_SMALL),
	LARGE(ButtonId.BUTTON1_BUILD_LARGE),
	MINE(ButtonId.BUTTON1_BUILD_MINE),
	CASTLE(ButtonId.BUTTON1_BUILD_CASTLE);

	private final ButtonId button;

	private GroundType(ButtonId button) {
		this.button = button;
	}

	public ButtonId button() {
		return button;
	}
}
