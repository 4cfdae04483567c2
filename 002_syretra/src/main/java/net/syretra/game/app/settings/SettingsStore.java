/*
 * Loads settings lazily: the first instance call reads the file into a new SettingsValues, later
 * calls return that same object, and save writes its current fields back. Each public non-static
 * field of SettingsValues maps to the property of its name.
 */
package net.syretra.game.app.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Loads the settings once from a properties file in the working folder, one line a field of
 * {@link SettingsValues}, and writes them back on save.
 */
public final class SettingsStore {

	/** The settings file; a missing file gives the defaults. */
	public static File file = new File("settings.properties");

	private static SettingsValues values;

	private SettingsStore() {
	}

	public static synchronized SettingsValues instance() {
		if (values == null) {
			values = load();
		}
		return values;
	}

	private static SettingsValues load() {
		SettingsValues loaded = new SettingsValues();
		Properties properties = new Properties();
		// Without the file, or after a printed read error, absent keys leave their fields at the
		// defaults.
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		for (Field field : fields()) {
			String text = properties.getProperty(field.getName());
			if (text == null) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				// Boolean.valueOf is true only for the text true in any case, so yes reads as
				// false.
				if (type == boolean.class || type == Boolean.class) {
					field.set(loaded, Boolean.valueOf(text));
				} else if (type == float.class) {
					field.setFloat(loaded, Float.parseFloat(text));
				} else if (type.isEnum()) {
					// Needs the exact constant name such as SVGA; a bad name, like a bad float,
					// throws IllegalArgumentException and is caught.
					field.set(loaded, Enum.valueOf(type.asSubclass(Enum.class), text));
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// A broken line keeps its default.
			}
		}
		return loaded;
	}

	public static synchronized void save() {
		Properties properties = new Properties();
		for (Field field : fields()) {
			try {
				// String.valueOf gives SVGA or 0.5, forms that load parses back.
				properties.setProperty(field.getName(), String.valueOf(field.get(instance())));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "Settings");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Field[] fields() {
		return java.util.Arrays.stream(SettingsValues.class.getFields())
				.filter(f -> !Modifier.isStatic(f.getModifiers())).toArray(Field[]::new);
	}
}
