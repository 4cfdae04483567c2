package net.syretra.audio.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.game.core.resource.ResourceEntry;

/**
 * Class for exporting game music.
 */
public final class MusicExporter {

	/**
	 * Loads the game music.
	 * 
	 * @param archive The archive with the music data.
	 */
	public static void loadMusic(ResourceArchive archive) {
		List<ResourceEntry> resourceEntries = archive.getEntries();
		// Only GAME and ENDING are loaded here. An archive with too few entries throws
		// IndexOutOfBoundsException, and any track already assigned stays set.
		SoundPair.loopTrack = convertTrack(resourceEntries.get(MusicTrack.GAME.getValue()), false);
		SoundPair.onceTrack = convertTrack(resourceEntries.get(MusicTrack.ENDING.getValue()), false);
	}

	/**
	 * Saves the game music to files.
	 * 
	 * @param archive The archive with the music data.
	 * @param destination The destination folder.
	 */
	public static void saveMusic(ResourceArchive archive, File destination) {
		List<ResourceEntry> resourceEntries = archive.getEntries();
		try {
			for (MusicTrack musicTrack : MusicTrack.values()) {
				NamedBlob blob;
				try {
					// If conversion fails, the whole track is skipped, so neither its .mid nor its
					// .xmi file is written.
					blob = convertTrack(resourceEntries.get(musicTrack.getValue()), false);
				} catch (Exception ex) {
					continue;
				}
				// Files are named "<index>-<lowercase name>", for example "3990-game.mid". The
				// destination folder must already exist.
				OutputStream outputStream = new FileOutputStream(new File(destination.getPath()
						+ "/" + musicTrack.getValue() + "-" + musicTrack.name().toLowerCase() + ".mid"));
				try {
					outputStream.write(blob.getData());
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				try {
					// If only this second conversion fails, the .mid file already written is kept.
					blob = convertTrack(resourceEntries.get(musicTrack.getValue()), true);
				} catch (Exception ex) {
					continue;
				}
				outputStream = new FileOutputStream(new File(destination.getPath() + "/"
						+ musicTrack.getValue() + "-" + musicTrack.name().toLowerCase() + ".xmi"));
				try {
					outputStream.write(blob.getData());
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			}
		} catch (IOException ex) {
			// The first I/O failure stops the loop, so the remaining tracks are not written.
			throw new RuntimeException("Error saving music", ex);
		}
	}

	/**
	 * Converts music track to a XMI or MID file.
	 * 
	 * @param resourceEntry The resource entry of the music.
	 * @param xmi Set true to have a XMI file instead of a MID file.
	 * @return The converted data.
	 */
	private static NamedBlob convertTrack(ResourceEntry resourceEntry, boolean xmi) {
		final byte[] data = resourceEntry.getData();
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		String suffix;
		// For XMI the entry's data array is returned as is.
		if (xmi) {
			suffix = "xmi";
		} else {
			suffix = "mid";
			// The position starts at the full data length.
			int[] position = new int[] { buffer.capacity() };
			buffer = XmiConverter.convertXmiToMidi(buffer, position);
		}
		final String name = "music-" + resourceEntry.getId() + "." + suffix;
		return new NamedBlob(name, Arrays.copyOf(buffer.array(), buffer.limit()));
	}
}
