package net.syretra.game.hunters;

import net.syretra.core.BuildInfo;
import net.syretra.errordialog.ErrorHandler;
import net.syretra.i18n.Messages;
import net.syretra.game.hunters.config.Config;
import net.syretra.game.hunters.config.ConfigManager;

/**
 * Launcher and bootstrap for the Hunters game on Java2D.
 */
public final class Launcher {

	public static final String version = BuildInfo.getVersion() + " r" + BuildInfo.getRevision();

	public static void launch() {
		// Add messages bundle
		Messages.addBundle("messages-hunters", true);

		// Load config
		Config config = ConfigManager.getConfig();
		// No saved config exists yet, so start from a fresh one and let the defaults below fill it
		// in.
		if (config == null) {
			config = new Config();
		}

		// Apply defaults
		ConfigManager.applyDefaults(config);

		// Check data file
		if (config.getDataPath() == null) {
			ErrorHandler.showError("No data files found");
			// This returns before saving, so a config without a data path is never written.
			return;
		}

		// Save config again
		ConfigManager.setConfig(config);
		ConfigManager.save();

		// Update locale
		Messages.setLocale(config.getLanguage().getLocale());

		// Launch
		new HuntersGame().start();
	}

}
