package net.syretra.game.core.resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's data archive, read from a folder. Each entry is one file in the folder, named by its index
 * in decimal, optionally followed by an extension that is ignored ({@code 12}, {@code 12.png},
 * {@code 3990.xmi}). The index of an entry in {@link #getEntries()} is its id. An index without a file
 * is an empty entry (no data), so only the entries that are used need a file; the list ends with the
 * highest index found. Files whose name does not start with digits are ignored.
 * <p>
 * Image entries are PNG files, sound entries raw 8-bit PCM and music entries XMI, as the exporters and
 * {@code ImageUtils} read them.
 */
public final class ResourceArchive {

	private final List<ResourceEntry> entries;

	private ResourceArchive(List<ResourceEntry> entries) {
		this.entries = Collections.unmodifiableList(entries);
	}

	/**
	 * Reads all entries of the archive folder.
	 *
	 * @throws IOException if the folder is missing or an entry cannot be read
	 */
	public static ResourceArchive load(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("Folder not found: " + folder);
		}
		List<ResourceEntry> entries = new ArrayList<>();
		for (File file : files) {
			String name = file.getName();
			int end = 0;
			while (end < name.length() && Character.isDigit(name.charAt(end))) {
				end++;
			}
			if (end == 0 || (end < name.length() && name.charAt(end) != '.') || !file.isFile()) {
				continue;
			}
			int id = Integer.parseInt(name.substring(0, end));
			while (entries.size() <= id) {
				entries.add(new ResourceEntry(entries.size(), null, new byte[0]));
			}
			entries.set(id, new ResourceEntry(id, file, Files.readAllBytes(file.toPath())));
		}
		return new ResourceArchive(entries);
	}

	/**
	 * All entries, list index = id.
	 */
	public List<ResourceEntry> getEntries() {
		return entries;
	}
}
