/*
 * Keeps one process-wide Config, read from hunters.conf when the class initialises and written
 * back as indented XML by save. If the file is absent or fails to parse, the config stays null
 * until setConfig supplies one, so getConfig callers and save depend on that call. applyDefaults
 * fills in what a config lacks: the language from the JVM default locale, and the data path by
 * searching for a title file first under the working directory and then under data.
 */
package net.syretra.game.hunters.config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import com.garvitix.util.GameSystems;
import net.syretra.game.hunters.i18n.Language;
import net.syretra.log.Logger;
import net.syretra.util.files.FileFinder;

public final class ConfigManager {
  /**
   * Relative, so it resolves against the process working directory, both for loading and for
   * saving.
   */
  private static final File configFile = new File("hunters.conf");

  private static Config config;

  static {
    /* First, load the config file */
    if (configFile.exists()) {
      try {
        config = (Config) GameSystems.loadXmlFile(configFile, Config.class);
      } catch (JAXBException e) {
        Logger.log("Error loading config file", e);
      }
    }
  }

  public static boolean save() {
    try {
      // An IOException from opening or writing the file is rethrown as a JAXBException, so one
      // handler logs both kinds of failure and save returns false.
      try (OutputStream out = Files.newOutputStream(configFile.toPath())) {
        // Needs config to be set. The JAXB context is built from its runtime class on every save.
        Marshaller marshaller = JAXBContext.newInstance(config.getClass()).createMarshaller();
        marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);
        marshaller.marshal(config, out);
      } catch (IOException e) {
        throw new JAXBException(e);
      }
      return true;
    } catch (JAXBException e) {
      Logger.log("Error saving config", e);
    }

    return false;
  }

  public static void applyDefaults(Config cfg) {
    if (cfg.getLanguage() == null) {
      Locale locale = Locale.getDefault();
      // An unknown language code yields null and falls back to English.
      Language lang = Language.getLanguage(locale.getLanguage());

      if (lang == null) {
        lang = Language.ENGLISH;
      }

      cfg.setLanguage(lang);
    }

    // Runs when the path is unset or no longer exists. If no title.scm or title.fil is found in
    // either place, the data path becomes null.
    if (cfg.getDataPath() == null || !cfg.getDataPath().exists()) {
      File dataFile = null;

      dataFile = FileFinder.find(".", "title.scm");
      if (dataFile == null) {
        dataFile = FileFinder.find(".", "title.fil");
      }

      // The match is a file; its parent directory is what gets stored as the data path.
      if (dataFile != null) {
        dataFile = dataFile.getParentFile();
      }

      if (dataFile == null) {
        dataFile = FileFinder.find("data", "title.scm");
        if (dataFile == null) {
          dataFile = FileFinder.find("data", "title.fil");
        }

        if (dataFile != null) {
          dataFile = dataFile.getParentFile();
        }
      }

      cfg.setDataPath(dataFile);
    }
  }

  public static Config getConfig() {
    return config;
  }

  public static void setConfig(Config cfg) {
    config = cfg;
  }
}
