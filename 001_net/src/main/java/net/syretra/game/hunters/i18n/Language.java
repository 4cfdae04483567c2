package net.syretra.game.hunters.i18n;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnumValue;

/**
 * A class to represent a language.
 *
 */
public enum Language {
	
	/** English */
	@XmlEnumValue("en") ENGLISH(Locale.ENGLISH),
	
	/** German */
	@XmlEnumValue("de") GERMAN(Locale.GERMAN);
	
	/**
	 * The locale
	 */
	private Locale locale;
	
	/**
	 * The locale key
	 */
	private String key;
	
	/**
	 * Ctor.
	 * @param locale the locale
	 */
	private Language(final Locale locale) {
		this.locale = locale;
		// The key is the locale's language code, so it matches the XmlEnumValue names "en" and
		// "de".
		this.key = locale.getLanguage();
	}

	/**
	 * Gets the language by key.
	 *
	 * @param key the key
	 * @return the language by key
	 */
	public static Language getLanguage(final String key) {
		for (Language language : values()) {
			if (language.key.equals(key)) {
				return language;
			}
		}
		// An unknown key or null returns null instead of throwing. The comparison is
		// case-sensitive.
		return null;
	}
	
    /**
     * Returns this language's locale.
     *
     * @return the locale
     */
    public final Locale getLocale() {
		return locale;
	}
    
    /**
     * Gets the key.
     *
     * @return the key
     */
    public final String getKey() {
    	return this.key;
    }
    
}
