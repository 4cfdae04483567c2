/*
 * Audio tab of the options dialog: a sound toggle and slider, a music toggle and slider, and a
 * main-volume slider. Clicks and slider moves go straight to the XmiConverter and PlaybackControl
 * players, or, for the main volume, into the shared SettingsValues and Audio. Every refresh then
 * copies settings back into the widgets through applySettings. The sliders report to this object
 * as their ControlListener. They are never passed to panel.add, so show, hide and render handle
 * their visibility, layout and drawing themselves.
 */
package net.syretra.ui.options;

import java.awt.Rectangle;

import net.syretra.audio.Audio;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.engine.core.ui.text.TextRenderer;
import net.syretra.engine.core.ui.widgets.Container;
import net.syretra.engine.core.ui.widgets.ControlListener;
import net.syretra.engine.core.ui.widgets.Slider;
import net.syretra.engine.core.ui.widgets.Widget;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.resources.Palette;
import net.syretra.game.app.resources.Toggles;
import net.syretra.game.app.resources.Ui;
import net.syretra.audio.export.PlaybackControl;
import net.syretra.audio.export.XmiConverter;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.app.settings.SettingsValues;

public final class AudioOptionsPanel extends OptionsPanel implements ControlListener {
	public AudioOptionsPanel(Container panel) {
		super(panel);
		soundToggle = panel.add(new Widget("dialog-options-area-audio-sound", Toggles.ON));
		soundVolume = createSlider("dialog-options-area-audio-soundvolume");
		musicToggle = panel.add(new Widget("dialog-options-area-audio-music", Toggles.ON));
		musicVolume = createSlider("dialog-options-area-audio-musicvolume");
		mainVolume = createSlider("dialog-options-area-audio-mainvolume");
		applySettings();
		hide();
	}
	
	/**
	 * Builds a 100-by-6 slider that steps by 1 and calls onSliderChanged here. Its value is
	 * treated as a whole percent, matching the scaling by 100 in applySettings and the division by
	 * 100 in onSliderChanged.
	 */
	private Slider createSlider(String name) {
		Slider ctrl = new Slider(name);
		ctrl.setListener(this);
		ctrl.setSize(100, 6);
		ctrl.setTextColor(Ui.TEXT_COLOR);
		ctrl.setLabelStyle(Ui.LABEL_STYLE);
		ctrl.setStep(1);
		ctrl.setColor(Palette.colors[144]);
		ctrl.layout(0, 0, false);
		return ctrl;
	}
	
	/**
	 * Settings hold volumes as floats and the sliders hold ints, so each volume is scaled by 100
	 * and truncated toward zero: 0.4 becomes 40. This class never writes soundEnabled,
	 * soundVolume, musicEnabled or musicVolume, so those widgets show whatever the player calls
	 * have left in settings.
	 */
	private void applySettings() {
		soundToggle.setState(settings.soundEnabled ? Toggles.ON : Toggles.OFF);
		musicToggle.setState(settings.musicEnabled ? Toggles.ON : Toggles.OFF);
		
		soundVolume.setValue((int)(settings.soundVolume * 100));
		musicVolume.setValue((int)(settings.musicVolume * 100));
		mainVolume.setValue((int)(settings.mainVolume * 100));
	}
	
	@Override
	public final void show() {
		panel.setVisible(true);
		// The sliders' visibility is set apart from the panel's, and each slider's layout is rerun
		// after its visibility changes.
		soundVolume.setVisible(true);
		soundVolume.layout(0, 0, false);
		musicVolume.setVisible(true);
		musicVolume.layout(0, 0, false);
		mainVolume.setVisible(true);
		mainVolume.layout(0, 0, false);
	}
	
	@Override
	public final void hide() {
		panel.setVisible(false);
		soundVolume.setVisible(false);
		soundVolume.layout(0, 0, false);
		musicVolume.setVisible(false);
		musicVolume.layout(0, 0, false);
		mainVolume.setVisible(false);
		mainVolume.layout(0, 0, false);
	}
	
	@Override
	public final void refresh(FrameData fd) {
		// Re-reading settings on each refresh makes every slider and toggle show the settings
		// value from then on, including values changed by the player calls.
		applySettings();
		
		soundVolume.refresh(fd);
		musicVolume.refresh(fd);
		mainVolume.refresh(fd);
	}
	
	@Override
	public final void resetDefaults() {
		// The sound and music defaults go straight to the players. Only the main volume is written
		// to settings and saved. The volumes come first: the players count a volume of 0 as off.
		XmiConverter.setSoundVolume(0.8F);
		PlaybackControl.setVolume(0.8F);
		// The main-volume default of 0.4 shows as 40 on the main slider after the next refresh.
		settings.mainVolume = 0.4F;
		SettingsStore.save();
		Audio.setVolume(settings.mainVolume);
		XmiConverter.resumeSounds();
		PlaybackControl.resume();
	}
	
	@Override
	public final void onButtonClick(Widget control) {
		// The toggle's own state is not read. Stop or resume is chosen from the saved flag, the
		// flag itself is left to the player calls, and refresh then redraws the toggle from it.
		if (control == soundToggle) {
			if (settings.soundEnabled) {
				XmiConverter.stopSounds();
			} else {
				XmiConverter.resumeSounds();
			}
			
		} else if (control == musicToggle) {
			if (settings.musicEnabled) {
				PlaybackControl.pause();
			} else {
				PlaybackControl.resume();
			}
		}
	}
	
	@Override
	public final void onSliderChanged(Slider control) {
		if (control == soundVolume) {
			// The volume is set first: the players count a volume of 0 as off, so turning on at 0
			// would save the sound as off and start no music.
			XmiConverter.setSoundVolume(control.getValue() / 100.0F);
			// Example: a value of 35 sets the volume to 0.35. At 0 the sounds stop; above 0 they
			// resume only if settings show them as off.
			if (control.getValue() == 0) {
				XmiConverter.stopSounds();
			} else if (!settings.soundEnabled) {
				XmiConverter.resumeSounds();
			}
			
		} else if (control == musicVolume) {
			PlaybackControl.setVolume(control.getValue() / 100.0F);
			if (control.getValue() == 0) {
				PlaybackControl.pause();
			} else if (!settings.musicEnabled) {
				PlaybackControl.resume();
			}
			
		} else if (control == mainVolume) {
			// Only the main volume is stored in settings here; it is saved and then passed to
			// Audio.setVolume.
			settings.mainVolume = control.getValue() / 100.0F;
			SettingsStore.save();
			Audio.setVolume(settings.mainVolume);
		}
	}
	
	@Override
	public final void render(ImageBuffer outputImage, Rectangle panelRect) {
		GameContext context = GameContext.instance();
		TextRenderer fontSmall = context.textRenderer();
		
		// Rows start 20 pixels below the toggle layout's top, and each layoutSliderRow call
		// advances y by 40, placing rows at top+20, top+60 and top+100. The main row passes null
		// because it has no toggle.
		int y = Toggles.LAYOUT.top + 20;
		
		int x = 24;
		y = layoutSliderRow(outputImage, y, x, soundToggle, soundVolume, fontSmall, "options.audio.sound");
		y = layoutSliderRow(outputImage, y, x, musicToggle, musicVolume, fontSmall, "options.audio.music");
		y = layoutSliderRow(outputImage, y, x, null, mainVolume, fontSmall, "options.audio.main");
		
		// The sliders are drawn after layoutSliderRow has set their positions for this frame.
		soundVolume.draw(outputImage);
		musicVolume.draw(outputImage);
		mainVolume.draw(outputImage);
	}
	
	private SettingsValues settings = SettingsStore.instance();
	
	private Widget soundToggle;
	private Slider soundVolume;
	private Widget musicToggle;
	private Slider musicVolume;
	private Slider mainVolume;
}
