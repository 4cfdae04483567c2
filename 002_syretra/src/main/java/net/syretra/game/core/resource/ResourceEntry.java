package net.syretra.game.core.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One entry of the {@link ResourceArchive}: its id and its bytes.
 */
public final class ResourceEntry {

	private final int id;
	private final File file;
	private final byte[] data;

	ResourceEntry(int id, File file, byte[] data) {
		this.id = id;
		this.file = file;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * The entry's file, for readers that take a URL (images); null for an empty entry.
	 */
	public URL getUrl() {
		try {
			return file == null ? null : file.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
}
