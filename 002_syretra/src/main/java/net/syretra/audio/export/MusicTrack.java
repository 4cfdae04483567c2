/*
 * Maps each music track to the index of its entry in the archive's entry list.
 */
package net.syretra.audio.export;

public enum MusicTrack {

	GAME(3990),
	GAME_VARIANT(3991),
	UNKNOWN(3992),
	ENDING(3994);

	private int value;

	private MusicTrack(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
