package net.syretra.app.launcher;

import java.io.File;
import java.io.IOException;

import net.syretra.audio.export.MusicExporter;
import net.syretra.audio.export.SoundExporter;
import net.syretra.engine.BuildInfo;
import net.syretra.errordialog.ErrorHandler;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.i18n.Messages;
import net.syretra.image.GameConfig;

/**
 * Launcher and bootstrap for the build-up game.
 * <p>
 * Arguments: {@code [ARCHIVE] [--export-music DIR] [--export-sounds DIR]}. ARCHIVE is the data archive's
 * folder ({@code data} in the working folder when not given). With an export option the music (MIDI and
 * XMI files) or the sounds (WAV files) of the archive are written into the existing folder DIR and the
 * game does not start.
 */
public final class GameLauncher {

	public static void launch(String[] args) {
		// Add messages bundle
		Messages.addBundle("messages-buildup", true);

		// Load settings; a missing file gives the defaults
		SettingsStore.instance();

		File data = new File("data");
		File musicFolder = null;
		File soundFolder = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--export-music") && i + 1 < args.length) {
				musicFolder = new File(args[++i]);
			} else if (args[i].equals("--export-sounds") && i + 1 < args.length) {
				soundFolder = new File(args[++i]);
			} else {
				data = new File(args[i]);
			}
		}

		// Check data files
		ResourceArchive archive;
		try {
			archive = ResourceArchive.load(data);
		} catch (IOException e) {
			ErrorHandler.showError("No data files found: " + e.getMessage());
			return;
		}

		// Save settings again
		SettingsStore.save();

		// Export
		if (musicFolder != null || soundFolder != null) {
			if (musicFolder != null) {
				MusicExporter.saveMusic(archive, musicFolder);
			}
			if (soundFolder != null) {
				SoundExporter.saveSounds(archive, soundFolder);
			}
			return;
		}

		// Launch
		new GameContext(new GameConfig(Messages.getMessage("game.title") + " " + BuildInfo.getVersion()), new InputDevice(), archive)
				.start();
	}
}
