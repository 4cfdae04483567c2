package net.syretra.ui.buttonpanel;

/**
 * The dialog boxes opened over the map view, with their titles.
 */
public enum DialogType {
	BOX_BASIC_BLD("Small buildings"),
	BOX_BASIC_BLD_FLIP("Large buildings"),
	BOX_BLD_STOCK("Stock"),
	BOX_CASTLE_RES("Castle resources"),
	BOX_DEFENDERS("Defenders"),
	BOX_DEMOLISH("Demolish?"),
	BOX_MINE_BUILDING("Mines"),
	BOX_MINE_OUTPUT("Mine output"),
	BOX_ORDERED_BLD("Ordered buildings"),
	BOX_QUIT_CONFIRM("Quit?"),
	BOX_SETT_SELECT("Settings"),
	BOX_START_ATTACK("Attack"),
	BOX_STAT_SELECT("Statistics"),
	BOX_TRANSPORT_INFO("Transport");

	public final String title;

	private DialogType(String title) {
		this.title = title;
	}
}
