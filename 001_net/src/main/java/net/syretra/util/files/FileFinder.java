package net.syretra.util.files;

import java.io.File;
import java.util.Arrays;

/**
 * Finds a file by name in a folder. Names are matched ignoring case, as DOS data files may be
 * named in upper case.
 */
public final class FileFinder {

	private FileFinder() {
	}

	/**
	 * Looks in dir only, not in its subfolders.
	 *
	 * @param dir the folder to search
	 * @param fileName the name of the file
	 * @return the file, or null if dir holds no such file
	 */
	public static File find(String dir, String fileName) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && file.getName().equalsIgnoreCase(fileName)) {
				return file;
			}
		}
		return null;
	}
}
