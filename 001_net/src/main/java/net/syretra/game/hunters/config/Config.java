/*
 * Holds the user's language and data directory for JAXB. Field access maps the two private fields
 * straight to the language and dataPath elements under the config root. The getters and setters
 * only read and write those fields.
 */
package net.syretra.game.hunters.config;

import java.io.File;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.syretra.game.hunters.i18n.Language;

/**
 * Basic configuration file, contains information about the user's settings for
 * language and data path
 * 
 */
@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.FIELD)
public class Config {
  @XmlElement(name = "language")
  private Language language;

  /**
   * An unset path, or one that no longer exists, is replaced by ConfigManager.applyDefaults.
   */
  @XmlElement(name = "dataPath")
  private File dataPath;

  public final Language getLanguage() {
    return language;
  }

  public final void setLanguage(Language language) {
    this.language = language;
  }

  public final File getDataPath() {
    return dataPath;
  }

  public final void setDataPath(File dataPath) {
    this.dataPath = dataPath;
  }
}
