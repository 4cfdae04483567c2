/*
 * Gives each kind of dialog box a fixed message-bundle key for its title, held in a public final
 * field that the constructor sets once.
 */
package net.syretra.ui.buttonpanel;

/**
 * The dialog boxes opened over the map view, with the bundle keys of their titles.
 */
public enum DialogType {
	BOX_BASIC_BLD("dialog.box.basic_bld"),
	BOX_BASIC_BLD_FLIP("dialog.box.basic_bld_flip"),
	BOX_BLD_STOCK("dialog.box.bld_stock"),
	BOX_CASTLE_RES("dialog.box.castle_res"),
	BOX_DEFENDERS("dialog.box.defenders"),
	BOX_DEMOLISH("dialog.box.demolish"),
	BOX_MINE_BUILDING("dialog.box.mine_building"),
	BOX_MINE_OUTPUT("dialog.box.mine_output"),
	BOX_ORDERED_BLD("dialog.box.ordered_bld"),
	BOX_QUIT_CONFIRM("dialog.box.quit_confirm"),
	BOX_SETT_SELECT("dialog.box.sett_select"),
	BOX_START_ATTACK("dialog.box.start_attack"),
	BOX_STAT_SELECT("dialog.box.stat_select"),
	BOX_TRANSPORT_INFO("dialog.box.transport_info");

	/**
	 * Each key is dialog.box. followed by the constant's name in lower case without its BOX_
	 * prefix, so BOX_QUIT_CONFIRM has dialog.box.quit_confirm.
	 */
	public final String titleKey;

	private DialogType(String titleKey) {
		this.titleKey = titleKey;
	}
}
