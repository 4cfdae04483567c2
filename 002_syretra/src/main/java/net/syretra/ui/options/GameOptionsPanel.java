/*
 * Game tab of the options dialog: four on/off toggles, each bound to a boolean of the shared
 * SettingsValues. A click flips its field and saves straight away. refresh copies every field back
 * into its toggle through applySettings, and render stacks the toggles with their message text
 * using layoutTextLines. Widget states are never read; only the settings fields decide what is
 * shown.
 */
package net.syretra.ui.options;

import java.awt.Rectangle;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.resources.Toggles;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;

public final class GameOptionsPanel extends OptionsPanel {
	public GameOptionsPanel(Container panel) {
		super(panel);
		winConditionsToggle = panel.add(new Widget("dialog-options-area-game-winconditions", Toggles.ON));
		separateMineFoodToggle = panel.add(new Widget("dialog-options-area-game-separateminefood", Toggles.ON));
		workingRadiusToggle = panel.add(new Widget("dialog-options-area-game-workingradius", Toggles.ON));
		transportDataToggle = panel.add(new Widget("dialog-options-area-game-transportdata", Toggles.ON));
		applySettings();
		hide();
	}
	
	/**
	 * Maps true to ON and false to OFF. It runs on each refresh as well as at construction, so the
	 * toggles follow changes saved elsewhere.
	 */
	private void applySettings() {
		winConditionsToggle.setState(settings.winConditions ? Toggles.ON : Toggles.OFF);
		separateMineFoodToggle.setState(settings.separateMineFood ? Toggles.ON : Toggles.OFF);
		workingRadiusToggle.setState(settings.workingRadius ? Toggles.ON : Toggles.OFF);
		transportDataToggle.setState(settings.transportData ? Toggles.ON : Toggles.OFF);
	}
	
	@Override
	public final void show() {
		panel.setVisible(true);
	}
	
	@Override
	public final void hide() {
		panel.setVisible(false);
	}
	
	@Override
	public final void refresh(FrameData fd) {
		applySettings();
	}
	
	@Override
	public final void resetDefaults() {
		// All four game defaults are true, and a single save covers them.
		settings.winConditions = true;
		settings.separateMineFood = true;
		settings.workingRadius = true;
		settings.transportData = true;
		SettingsStore.save();
	}
	
	@Override
	public final void onButtonClick(Widget control) {
		// Each branch flips its field and saves at once, so the change is stored before the next
		// refresh draws the toggle from it.
		if (control == winConditionsToggle) {
			settings.winConditions = !settings.winConditions;
			SettingsStore.save();
			
		} else if (control == separateMineFoodToggle) {
			settings.separateMineFood = !settings.separateMineFood;
			SettingsStore.save();
			
		} else if (control == workingRadiusToggle) {
			settings.workingRadius = !settings.workingRadius;
			SettingsStore.save();
			
		} else if (control == transportDataToggle) {
			settings.transportData = !settings.transportData;
			SettingsStore.save();
		}
	}
	
	@Override
	public final void render(ImageBuffer outputImage, Rectangle panelRect) {
		GameContext context = GameContext.instance();
		TextRenderer fontSmall = context.textRenderer();
		
		// Unlike the audio and controls tabs, rows start from the given panel rectangle rather
		// than the toggle layout's top. Each row then advances y by what layoutTextLines returns.
		int y = panelRect.y + 20;
		
		int x = 24;
		y = layoutTextLines(outputImage, y, x, winConditionsToggle, fontSmall, "options.game.showWinConditions");
		y = layoutTextLines(outputImage, y, x, separateMineFoodToggle, fontSmall, "options.game.separateMineFood");
		y = layoutTextLines(outputImage, y, x, workingRadiusToggle, fontSmall, "options.game.displayWorkingRadius");
		y = layoutTextLines(outputImage, y, x, transportDataToggle, fontSmall, "options.game.displayAdditionalTransportData");
	}
	
	private SettingsValues settings = SettingsStore.instance();
	
	private Widget winConditionsToggle;
	private Widget separateMineFoodToggle;
	private Widget workingRadiusToggle;
	private Widget transportDataToggle;
}
