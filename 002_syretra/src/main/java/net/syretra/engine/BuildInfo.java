/*
 * Reads /version.properties from the classpath once, in the static initializer, and exposes the
 * version and revision strings. A missing file, a failed read or a missing key leaves the value
 * null, and null falls back to "N/A" for version and revision and to an empty string for state.
 */
package net.syretra.engine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import com.garvitix.util.GameSystems;

public class BuildInfo {
	private static String version;
	private static String revision;
	private static String state;

	static {
		String versionText = null;
		String revisionText = null;
		String stateText = null;
		Date buildTime = null;
		URL propUrl = BuildInfo.class.getResource("/version.properties");
		if (propUrl != null) {
			Properties props = new Properties();
			try (InputStream in = propUrl.openStream()) {
				props.load(in);
			} catch (IOException e) {
				// A failed read discards every value, so all of them take the defaults below.
				props = null;
			}
			if (props != null) {
				versionText = props.getProperty("version");
				revisionText = props.getProperty("revision");
				stateText = props.getProperty("state");
				String buildDateText = props.getProperty("build.date");
				// A blank build.date gives the epoch; a value that is not numeric throws
				// NumberFormatException out of the static initializer.
				buildTime = new Date(GameSystems.isBlank(buildDateText) ? 0 : Long.parseLong(buildDateText));
			}
		}
		if (versionText == null) {
			version = "N/A";
		} else {
			version = versionText;
		}
		if (revisionText == null) {
			revision = "N/A";
		} else {
			revision = revisionText;
		}
		if (stateText == null) {
			// Unlike version and revision, a missing state becomes empty, so the suffix check
			// below treats it as absent.
			state = "";
		} else {
			state = stateText;
		}
		if (buildTime == null) {
			buildTime = new Date(0);
		}
		// e.g. version 1.2, revision 40 and state beta give "1.2 r40 (beta)"; with a blank state
		// it is "1.2 r40".
		String fullVersion = version + " r" + revision;
		if (!GameSystems.isBlank(state)) {
			 fullVersion += " (" + state + ")";
		}
	}

	public static String getVersion() {
		return version;
	}

	public static String getRevision() {
		return revision;
	}
}
