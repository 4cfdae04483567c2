package net.syretra.game.core.assets;

/**
 * The sprites of the build menu bar, by their first archive entry. The buttons and timer pieces and the
 * button states follow their first entry in order.
 */
public enum PanelSprite {
	PANEL_BOUNDARY(210),
	PANEL_BUTTONS_TIMER(211),
	PANEL_BUTTON_BUILD_DISABLED(240),
	PANEL_BUTTON_MESSAGE(270),
	PANEL_BUTTON_MESSAGE_BACK(271);

	private final int id;

	private PanelSprite(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}
}
