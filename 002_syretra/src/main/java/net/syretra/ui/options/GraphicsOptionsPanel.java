/*
 * Graphics tab of the options dialog, with two toggles: video mode, shown ON for SVGA, and
 * fullscreen. A click changes the shared setting, saves it, then asks GameContext to reload
 * graphics or update fullscreen. resetDefaults does both, with VGA and windowed. refresh mirrors
 * the settings into the toggles each time.
 */
package net.syretra.ui.options;

import java.awt.Rectangle;

import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.display.VideoMode;
import net.syretra.game.app.resources.Toggles;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;

public final class GraphicsOptionsPanel extends OptionsPanel {
	public GraphicsOptionsPanel(Container panel) {
		super(panel);
		videoModeToggle = panel.add(new Widget("dialog-options-area-graphics-videomode", Toggles.ON));
		fullscreenToggle = panel.add(new Widget("dialog-options-area-graphics-fullscreen", Toggles.ON));
		applySettings();
		hide();
	}
	
	private void applySettings() {
		// Any mode other than SVGA shows as OFF.
		videoModeToggle.setState(settings.videoMode == VideoMode.SVGA ? Toggles.ON : Toggles.OFF);
		fullscreenToggle.setState(settings.fullscreen ? Toggles.ON : Toggles.OFF);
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
		settings.videoMode = VideoMode.VGA;
		settings.fullscreen = false;
		SettingsStore.save();
		// Both GameContext calls run after the save, whether or not the values changed.
		GameContext.instance().reloadGraphics();
		GameContext.instance().updateFullscreen();
	}
	
	@Override
	public final void onButtonClick(Widget control) {
		if (control == videoModeToggle) {
			// VGA flips to SVGA; any other mode, SVGA included, becomes VGA.
			if (settings.videoMode == VideoMode.VGA) {
				settings.videoMode = VideoMode.SVGA;
			} else {
				settings.videoMode = VideoMode.VGA;
			}
			// The setting is written and saved before GameContext is called. Only the affected
			// part is refreshed: graphics here, fullscreen below.
			SettingsStore.save();
			GameContext.instance().reloadGraphics();
			
		} else if (control == fullscreenToggle) {
			settings.fullscreen = !settings.fullscreen;
			SettingsStore.save();
			GameContext.instance().updateFullscreen();
		}
	}
	
	@Override
	public final void render(ImageBuffer outputImage, Rectangle panelRect) {
		GameContext context = GameContext.instance();
		TextRenderer fontSmall = context.textRenderer();
		
		int y = panelRect.y + 20;
		
		int x = 24;
		y = layoutTextLines(outputImage, y, x, videoModeToggle, fontSmall, "options.graphics.videoMode");
		y = layoutTextLines(outputImage, y, x, fullscreenToggle, fontSmall, "options.graphics.fullscreen");
	}
	
	private SettingsValues settings = SettingsStore.instance();
	
	private Widget videoModeToggle;
	private Widget fullscreenToggle;
}
