package net.syretra.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies a stream into a file, creating its folder and overwriting the file. Both streams are closed.
	 * 
	 * @param src the source, for example a class path resource; null when that resource is missing
	 * @param dest the target file
	 * @throws IOException if the source is missing or the copy fails
	 */
	public static void copy(final InputStream src, final File dest) throws IOException {
		if (src == null) {
			throw new FileNotFoundException(dest.getName());
		}
		try (InputStream in = src) {
			final File parent = dest.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			try (OutputStream out = new FileOutputStream(dest)) {
				in.transferTo(out);
			}
		}
	}
}
