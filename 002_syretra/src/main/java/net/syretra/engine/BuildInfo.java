package net.syretra.engine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import com.garvitix.util.GameSystems;

/**
 * Build values are read once at class load from /version.properties.
 */
public class BuildInfo {
	private static String version;
	private static String revision;
	private static String state;

	static {
		String version2 = null;
		String revisionText = null;
		String platform = null;
		Date buildTime = null;
		URL propUrl = BuildInfo.class.getResource("/version.properties");
		if (propUrl != null) {
			Properties props = new Properties();
			try (InputStream in = propUrl.openStream()) {
				props.load(in);
			} catch (IOException e) {
				// An unreadable file is treated like a missing one, and all defaults apply.
				props = null;
			}
			if (props != null) {
				version2 = props.getProperty("version");
				revisionText = props.getProperty("revision");
				platform = props.getProperty("state");
				String buildTime2 = props.getProperty("build.date");
				buildTime = new Date(GameSystems.isBlank(buildTime2) ? 0 : Long.parseLong(buildTime2));
			}
		}
		// A missing version or revision becomes "N/A", and a missing state becomes an empty
		// string.
		if (version2 == null) {
			version = "N/A";
		} else {
			version = version2;
		}
		if (revisionText == null) {
			revision = "N/A";
		} else {
			revision = revisionText;
		}
		if (platform == null) {
			state = "";
		} else {
			state = platform;
		}
		if (buildTime == null) {
			buildTime = new Date(0);
		}
		String version3 = version + " r" + revision;
		if (!GameSystems.isBlank(state)) {
			 version3 += " (" + state + ")";
		}
	}

	public static String getVersion() {
		return version;
	}

	public static String getRevision() {
		return revision;
	}
}
