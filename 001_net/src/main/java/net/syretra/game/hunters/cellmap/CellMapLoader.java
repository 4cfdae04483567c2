/*
 * Reads cellmaps.bin from the given directory into memory while computing its MD5 digest, and
 * records whether that digest matches a fixed expected value. It then cuts the bytes into 40 by 22
 * frames: four per CharacterStats constant, one per rotation, each carrying that rotation's stats.
 * Each frame goes into the static CellMapRegistry list and into a four-slot array keyed by the
 * character's group. A second call appends duplicate frames to the list and overwrites the group
 * slots.
 */
package net.syretra.game.hunters.cellmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import net.syretra.game.hunters.character.CharacterAssets;
import net.syretra.game.hunters.character.CharacterStats;
import net.syretra.game.hunters.cellmap.store.CellMapImage;
import net.syretra.game.hunters.cellmap.store.CellMapRegistry;

/**
 * A class to load cell maps.
 *
 */
public final class CellMapLoader {

	/**
	 * The expected checksum for cell maps 
	 */
	private static final byte[] expectedChecksum = new byte[]{ 17, -118, -53, 90, -1, 110, 121, 7, -52, 4, 118, -116, -64, -4, -79, 40 };
	
	/**
	 * If the checksum is valid or not
	 */
	public static boolean checksumValid = false;

	/**
	 * Loads the cell maps.
	 *
	 * @param dir the directory
	 */
	public static void loadCellMaps(final File dir) {
		final Path path = dir.toPath();
		final MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			throw new RuntimeException("Illegal digest type");
		}
		final byte[] bytes;
		try {
			try (InputStream in = Files.newInputStream(path.resolve("cellmaps.bin"))) {
				try (final DigestInputStream in2 = new DigestInputStream(in, digest)) {
			        final ByteArrayOutputStream out = new ByteArrayOutputStream();
			        final byte[] buffer = new byte[512];
			        int len;
			        while ((len = in2.read(buffer)) != -1) {
			            out.write(buffer, 0, len);
			        }
			        bytes = out.toByteArray();
		        }
			}
		} catch (final IOException e) {
			// rethrown without declaring it
			throw sneakyThrow(e);
		}
		// The digest is complete only after the whole stream has been read. A mismatch just sets
		// the flag, and loading still goes on.
		checksumValid = Arrays.equals(expectedChecksum, digest.digest());
		for (final CharacterStats stats : CharacterStats.values()) {
			final CharacterAssets character = stats.getKind();
			for (int i = 0; i < 4; i++) {
				final CellMapImage frame = new CellMapImage();
				// The index is the stats index times four plus the rotation, so stats index 3 with
				// rotation 2 gives 14.
				frame.setIndex((stats.getIndex() << 2) + i);
				frame.setRotation(i);
				frame.setGroup(character);
				frame.setMaxWidth(character.getMaxWidth());
				frame.setAttack(stats.getAttack()[i]);
				frame.setDefense(stats.getDefense()[i]);
				frame.setEnergy(stats.getEnergy()[i]);
				frame.setReward(stats.getReward()[i]);
				frame.setWidth(40);
				frame.setHeight(22);
				final byte[] imageBytes = new byte[frame.getWidth() * frame.getHeight()];
				// Each frame starts at index times 880 bytes, so index 14 starts at byte 12320. If
				// the file is too short, this copy throws IndexOutOfBoundsException.
				System.arraycopy(bytes, frame.getIndex() * (frame.getWidth()) * frame.getHeight(), imageBytes, 0, imageBytes.length);
				frame.setData(imageBytes);
				CellMapRegistry.frames.add(frame);
				// The group array is created the first time its group is seen. Stats sharing one
				// kind overwrite each other's slots.
				CellMapImage[] frames = CellMapRegistry.framesByGroup.get(frame.getGroup());
				if (frames == null) {
					CellMapRegistry.framesByGroup.put(frame.getGroup(), frames = new CellMapImage[4]);
				}
				frames[i] = frame;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The unchecked cast lets a checked IOException escape without being declared. The return
		// type lets callers write "throw".
		throw (T) thrown;
	}
}
