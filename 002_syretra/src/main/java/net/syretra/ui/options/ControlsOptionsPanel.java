/*
 * Controls tab of the options dialog: toggles for several input and path-building preferences,
 * each bound to a field of the shared SettingsValues. A click flips or sets that field and saves
 * at once. refresh copies the fields back into the toggle states through applySettings, and render
 * places the toggles beside their message text. The two path-mode toggles act as a pair of radio
 * buttons on one row, shown only while automatic path building is on. The special-click toggle is
 * created but kept hidden.
 */
package net.syretra.ui.options;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.resources.Toggles;
import net.syretra.game.app.resources.Ui;
import net.syretra.game.app.settings.PathMode;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;

public final class ControlsOptionsPanel extends OptionsPanel {
	public ControlsOptionsPanel(Container panel) {
		super(panel);
		specialClickToggle = panel.add(new Widget("dialog-options-area-controls-specialclick", Toggles.ON));
		specialClickAdditionalToggle = panel.add(new Widget("dialog-options-area-controls-specialclickadditional", Toggles.ON));
		autoPathBuildToggle = panel.add(new Widget("dialog-options-area-controls-autopathbuild", Toggles.ON));
		autoPathShortToggle = panel.add(new Widget("dialog-options-area-controls-autopathcalculationmode-short", Toggles.ON));
		autoPathFastToggle = panel.add(new Widget("dialog-options-area-controls-autopathcalculationmode-fast", Toggles.ON));
		pathBuildPreviewToggle = panel.add(new Widget("dialog-options-area-controls-pathBuildPreview", Toggles.ON));
		fastBuildToggle = panel.add(new Widget("dialog-options-area-controls-fastbuildclick", Toggles.ON));
		fastMapToggle = panel.add(new Widget("dialog-options-area-controls-fastmapclick", Toggles.ON));
		applySettings();
		hide();
	}
	
	private void applySettings() {
		// This toggle is hidden here on every refresh and again in show, and its state is never
		// set.
		specialClickToggle.setVisible(false);
		specialClickAdditionalToggle.setState(settings.specialClickAdditional ? Toggles.ON : Toggles.OFF);
		autoPathBuildToggle.setState(settings.autoPathBuild ? Toggles.ON : Toggles.OFF);
		// Both path-mode toggles are derived from the single pathMode field, so they cannot both
		// be ON.
		autoPathShortToggle.setState(settings.pathMode == PathMode.SHORT ? Toggles.ON : Toggles.OFF);
		autoPathFastToggle.setState(settings.pathMode == PathMode.FAST ? Toggles.ON : Toggles.OFF);
		pathBuildPreviewToggle.setState(settings.pathBuildPreview ? Toggles.ON : Toggles.OFF);
		fastBuildToggle.setState(settings.fastBuild ? Toggles.ON : Toggles.OFF);
		fastMapToggle.setState(settings.fastMap ? Toggles.ON : Toggles.OFF);
	}
	
	@Override
	public final void show() {
		panel.setVisible(true);
		specialClickToggle.setVisible(false);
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
		// Resets the field behind each of the six visible toggles and saves once; the hidden
		// special-click toggle has no field reset here.
		settings.specialClickAdditional = false;
		settings.autoPathBuild = true;
		settings.pathMode = PathMode.SHORT;
		settings.pathBuildPreview = true;
		settings.fastBuild = true;
		settings.fastMap = false;
		SettingsStore.save();
	}
	
	@Override
	public final void onButtonClick(Widget control) {
		if (control == specialClickToggle) {
			// This toggle only saves; no setting changes.
			SettingsStore.save();
			
		} else if (control == specialClickAdditionalToggle) {
			settings.specialClickAdditional = !settings.specialClickAdditional;
			SettingsStore.save();
			
		} else if (control == autoPathBuildToggle) {
			settings.autoPathBuild = !settings.autoPathBuild;
			SettingsStore.save();
			
		} else if (control == autoPathShortToggle) {
			// Radio behaviour: clicking a mode sets it rather than flipping it, so clicking the
			// already selected mode changes nothing but still saves.
			settings.pathMode = PathMode.SHORT;
			SettingsStore.save();
			
		} else if (control == autoPathFastToggle) {
			settings.pathMode = PathMode.FAST;
			SettingsStore.save();
			
		} else if (control == pathBuildPreviewToggle) {
			settings.pathBuildPreview = !settings.pathBuildPreview;
			SettingsStore.save();
			
		} else if (control == fastBuildToggle) {
			settings.fastBuild = !settings.fastBuild;
			SettingsStore.save();
			
		} else if (control == fastMapToggle) {
			settings.fastMap = !settings.fastMap;
			SettingsStore.save();
		}
	}
	
	@Override
	public final void render(ImageBuffer outputImage, Rectangle panelRect) {
		GameContext context = GameContext.instance();
		TextRenderer fontSmall = context.textRenderer();
		
		int y = Toggles.LAYOUT.top + 20;
		
		int x = 24;
		
		y = layoutTextLines(outputImage, y, x, specialClickAdditionalToggle, fontSmall, "options.controls.specialClickAdditional");
		y = layoutTextLines(outputImage, y, x, autoPathBuildToggle, fontSmall, "options.controls.autoPathBuild");
		// With path building off, the radio row is hidden and y skips 22 pixels. Otherwise the row
		// costs rowHeight plus 6, which for a font 8 pixels high is also 22.
		if (!settings.autoPathBuild) {
			autoPathShortToggle.setVisible(false);
			autoPathFastToggle.setVisible(false);
			
			y += 8 + 14;
		} else {
			autoPathShortToggle.setVisible(true);
			autoPathFastToggle.setVisible(true);
			OptionEntry[] entries = {
				new OptionEntry(autoPathShortToggle, "options.controls.autoPathCalculationMode.short"),
				new OptionEntry(autoPathFastToggle, "options.controls.autoPathCalculationMode.fast")
			};
			// radio buttons are laid out side by side on one row
			int radioX = x + 10;
			
			final int textOffset = 20;
			final int textPad = 4;
			final int paddingRight = 8;
			
			List<OptionEntry> checkedEntries = new ArrayList<>();
			// An entry whose message splits into no parts is dropped from the row, and its widget
			// is then not repositioned this frame.
			for (int i = 0; i < entries.length; ++i) {
				OptionEntry entry = entries[i];
				String text = Messages.getMessage(entry.key);
				String[] lineArray = Messages.splitParts(text);
				if (lineArray.length == 0) continue;
				entry.lines = lineArray;
				checkedEntries.add(entry);
			}
			
			int rowHeight = textPad + fontSmall.getHeight() + 4;
			// Each entry places its control, then its text 20 pixels to the right, then moves on
			// by the text width plus 8. Example with x = 24: the first control sits at 34 and its
			// text at 54; if that text is 30 wide, the second control sits at 92.
			for (OptionEntry entry : checkedEntries) {
				Widget control = entry.control;
				String[] lines = entry.lines;
				
				control.setPosition(radioX, y);
				radioX += textOffset;
				// Only the first line of each message is drawn, 4 pixels below the row top.
				fontSmall.drawText(outputImage, lines[0], radioX, y + 4, Ui.TEXT_COLOR);
				radioX += fontSmall.getTextWidth(lines[0]) + paddingRight;
			}
			
			y += rowHeight;
			
			y += 6;
		}
		
		y = layoutTextLines(outputImage, y, x, pathBuildPreviewToggle, fontSmall, "options.controls.pathBuildPreview");
		y = layoutTextLines(outputImage, y, x, fastBuildToggle, fontSmall, "options.controls.fastBuildClick");
		y = layoutTextLines(outputImage, y, x, fastMapToggle, fontSmall, "options.controls.fastMapClick");
	}
	
	private SettingsValues settings = SettingsStore.instance();
	
	private Widget specialClickToggle;
	private Widget specialClickAdditionalToggle;
	private Widget autoPathBuildToggle;
	private Widget autoPathShortToggle;
	private Widget autoPathFastToggle;
	private Widget pathBuildPreviewToggle;
	private Widget fastBuildToggle;
	private Widget fastMapToggle;
}
