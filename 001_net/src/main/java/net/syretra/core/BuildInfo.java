/*
 * Reads version, revision, state and build.date once, in a static initializer, from a
 * version.properties resource on the classpath. Only version and revision are exposed, through
 * static getters. A missing resource, a failed read or an absent key falls back to "N/A" for
 * version and revision and an empty string for state, so the getters never return null.
 */
package net.syretra.core;

import com.garvitix.util.GameSystems;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

public class BuildInfo {

  private static String version;
  private static String revision;
  private static String state;

  static {
    String propVersion = null;
    String propRevision = null;
    String propState = null;
    Date buildTime = null;
    URL buildFile;
    if ((buildFile = BuildInfo.class.getResource("/version.properties")) != null) {
      Properties props = new Properties();
      try (InputStream in = buildFile.openStream()) {
        props.load(in);
      } catch (IOException e) {
        // Dropping the whole Properties object on a read error sends every value to its default
        // below.
        props = null;
      }
      if (props != null) {
        propVersion = props.getProperty("version");
        propRevision = props.getProperty("revision");
        propState = props.getProperty("state");
        String buildDate = props.getProperty("build.date");
        long buildDateMs = 0;
        // build.date is read as milliseconds since the epoch; an absent or non-numeric value
        // leaves 0, which gives the epoch itself.
        if (GameSystems.isNumeric(buildDate)) {
          buildDateMs = Long.parseLong(buildDate);
        }
        buildTime = new Date(buildDateMs);
      }
    }

    if (propVersion == null) {
      propVersion = "N/A";
    }
    if (propRevision == null) {
      propRevision = "N/A";
    }
    if (propState == null) {
      propState = "";
    }
    version = propVersion;
    revision = propRevision;
    state = propState;
    if (buildTime == null) {
      buildTime = new Date(0);
    }

    // For version "1.2", revision "45" and state "beta" this builds "1.2 r45 (beta)"; a blank
    // state adds no suffix.
    String ver = version + " r" + revision;
    if (!GameSystems.isBlank(state)) {
      ver = ver + " (" + state + ")";
    }
  }

  public static String getVersion() {
    return version;
  }

  public static String getRevision() {
    return revision;
  }

}
