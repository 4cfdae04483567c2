/*
 * Reads sound entries from a resource archive, wraps each entry's raw bytes as WAV data through
 * XmiConverter.wrapPcmAsWav, and either stores the result in static SoundTable fields or writes it
 * to disk. Both paths look entries up by position in the archive's entry list, using each
 * SoundEffect code as the index. The list must therefore reach past the largest code used: 3984
 * for loadSounds and 3988 for saveSounds. loadSounds assigns no field for UNKNOWN, WATER or WIND,
 * while saveSounds writes a file for every constant.
 */
package net.syretra.audio.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import net.syretra.game.core.resource.ResourceArchive;
import net.syretra.game.core.resource.ResourceEntry;

/**
 * Class for exporting sounds from the game.
 */
public final class SoundExporter {

	/**
	 * Loads the game sounds.
	 * 
	 * @param archive The archive with the sound data.
	 */
	public static void loadSounds(ResourceArchive archive) {
		// A list with no element at a code's index throws IndexOutOfBoundsException at that
		// assignment.
		List<ResourceEntry> resourceEntries = archive.getEntries();
		// Assignments run in order. If a lookup or conversion throws, the fields set earlier keep
		// their new values and the later ones stay as they were.
		SoundTable.messageSound = convertSound(resourceEntries.get(SoundEffect.MESSAGE.getCode()));
		SoundTable.confirmSound = convertSound(resourceEntries.get(SoundEffect.CONFIRM.getCode()));
		SoundTable.denySound = convertSound(resourceEntries.get(SoundEffect.DENY.getCode()));
		SoundTable.scrollSound = convertSound(resourceEntries.get(SoundEffect.SCROLL.getCode()));
		SoundTable.clickSound = convertSound(resourceEntries.get(SoundEffect.CLICK.getCode()));
		SoundTable.fightHitSound = convertSound(resourceEntries.get(SoundEffect.FIGHT_HIT.getCode()));
		SoundTable.fight1Sound = convertSound(resourceEntries.get(SoundEffect.FIGHT_1.getCode()));
		SoundTable.fight2Sound = convertSound(resourceEntries.get(SoundEffect.FIGHT_2.getCode()));
		SoundTable.fightDodgeSound = convertSound(resourceEntries.get(SoundEffect.FIGHT_DODGE.getCode()));
		SoundTable.resourceFoundSound = convertSound(resourceEntries.get(SoundEffect.RESOURCE_FOUND.getCode()));
		SoundTable.pickaxeSound = convertSound(resourceEntries.get(SoundEffect.PICKAXE.getCode()));
		SoundTable.hammerMetalSound = convertSound(resourceEntries.get(SoundEffect.HAMMER_METAL.getCode()));
		SoundTable.axeSound = convertSound(resourceEntries.get(SoundEffect.AXE.getCode()));
		SoundTable.treeFallSound = convertSound(resourceEntries.get(SoundEffect.TREE_FALL.getCode()));
		SoundTable.hammerWoodSound = convertSound(resourceEntries.get(SoundEffect.HAMMER_WOOD.getCode()));
		SoundTable.miningSound = convertSound(resourceEntries.get(SoundEffect.MINING.getCode()));
		SoundTable.hammerSound = convertSound(resourceEntries.get(SoundEffect.HAMMER.getCode()));
		SoundTable.sawWoodSound = convertSound(resourceEntries.get(SoundEffect.SAW_WOOD.getCode()));
		SoundTable.sawSound = convertSound(resourceEntries.get(SoundEffect.SAW.getCode()));
		SoundTable.cleaverSound = convertSound(resourceEntries.get(SoundEffect.CLEAVER.getCode()));
		SoundTable.hammerStoneSound = convertSound(resourceEntries.get(SoundEffect.HAMMER_STONE.getCode()));
		SoundTable.plantSound = convertSound(resourceEntries.get(SoundEffect.PLANT.getCode()));
		SoundTable.digSound = convertSound(resourceEntries.get(SoundEffect.DIG.getCode()));
		SoundTable.harvestSound = convertSound(resourceEntries.get(SoundEffect.HARVEST.getCode()));
		SoundTable.fishingRodSound = convertSound(resourceEntries.get(SoundEffect.FISHING_ROD.getCode()));
		SoundTable.pigSound = convertSound(resourceEntries.get(SoundEffect.PIG.getCode()));
		SoundTable.meltSound = convertSound(resourceEntries.get(SoundEffect.MELT.getCode()));
		SoundTable.rowSound = convertSound(resourceEntries.get(SoundEffect.ROW.getCode()));
		SoundTable.millSound = convertSound(resourceEntries.get(SoundEffect.MILL.getCode()));
		SoundTable.fightDieSound = convertSound(resourceEntries.get(SoundEffect.FIGHT_DIE.getCode()));
		SoundTable.bird1Sound = convertSound(resourceEntries.get(SoundEffect.BIRD_1.getCode()));
		SoundTable.bird2Sound = convertSound(resourceEntries.get(SoundEffect.BIRD_2.getCode()));
		SoundTable.sorrowSound = convertSound(resourceEntries.get(SoundEffect.SORROW.getCode()));
		SoundTable.bird3Sound = convertSound(resourceEntries.get(SoundEffect.BIRD_3.getCode()));
		SoundTable.bird4Sound = convertSound(resourceEntries.get(SoundEffect.BIRD_4.getCode()));
		SoundTable.burnSound = convertSound(resourceEntries.get(SoundEffect.BURN.getCode()));
	}

	/**
	 * Saves the game sounds to files.
	 * 
	 * @param archive The archive with the sound data.
	 * @param destination The destination folder.
	 */
	public static void saveSounds(ResourceArchive archive, File destination) {
		List<ResourceEntry> resourceEntries = archive.getEntries();
		try {
			// Each file is named from the code and the lower-cased constant name, so MESSAGE
			// becomes "3901-message.wav".
			for (SoundEffect soundEffect : SoundEffect.values()) {
				// Exceptions from conversion are not caught here, so one bad entry ends the whole
				// loop. In saveMusic, by contrast, a failed conversion only skips that track.
				NamedBlob blob = convertSound(resourceEntries.get(soundEffect.getCode()));
				// The destination folder must already exist. Otherwise FileOutputStream throws
				// FileNotFoundException, an IOException that is rethrown below.
				OutputStream outputStream = new FileOutputStream(new File(destination.getPath()
						+ "/" + soundEffect.getCode() + "-" + soundEffect.name().toLowerCase() + ".wav"));
				// The finally block closes the stream even when the write fails.
				try {
					outputStream.write(blob.getData());
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			}
		} catch (IOException ex) {
			// The checked IOException is wrapped as unchecked. Files written before the failure
			// stay on disk.
			throw new RuntimeException("Error saving sound", ex);
		}
	}

	/**
	 * Converts sound to a WAV file.
	 * 
	 * @param resourceEntry The resource entry of the sound.
	 * @return The converted data.
	 */
	private static NamedBlob convertSound(ResourceEntry resourceEntry) {
		final byte[] data = resourceEntry.getData();
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// The blob name uses the entry id, whereas saveSounds names its files by code and does not
		// read this name.
		final String name = "sound-" + resourceEntry.getId() + ".wav";
		// The callee receives a one-element array whose value starts at the full data length, the
		// same pattern convertTrack uses before convertXmiToMidi.
		int[] position = new int[] { buffer.capacity() };
		buffer = XmiConverter.wrapPcmAsWav(buffer, position, null, -32);
		// The blob takes the returned buffer's whole backing array. convertTrack instead copies
		// only up to the buffer's limit.
		return new NamedBlob(name, buffer.array());
	}
}
