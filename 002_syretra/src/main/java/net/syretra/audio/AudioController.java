/*
 * Keeps the master volume shared by the music and sound players. Each player is created on first
 * request with a supplier that reads this volume back. Clamped volume changes are pushed to
 * whichever players already exist.
 */
package net.syretra.audio;

import net.syretra.audio.internal.EmptyMarker;

public final class AudioController {
	private float volume = 1f;
	private MusicPlayer music;
	private SoundPlayer sound;
	private EmptyMarker effects;

	public final MusicPlayer getMusic() {
		if (music == null) {
			music = new MusicPlayer(this::getVolume);
		}
		return music;
	}

	public final SoundPlayer getSound() {
		if (sound == null) {
			sound = new SoundPlayer(this::getVolume);
		}
		return sound;
	}

	public final float getVolume() {
		return volume;
	}

	/**
	 * Clamps into 0...1 before storing, e.g. 1.5 becomes 1 and -0.2 becomes 0, so the players'
	 * volume scale never leaves that range.
	 */
	public final void setVolume(float volume) {
		if (volume < 0) {
			volume = 0;
		} else if (volume > 1) {
			volume = 1;
		}
		this.volume = volume;
		if (music != null) {
			music.applyVolume();
		}
		if (sound != null) {
			sound.refreshVolumes();
		}
	}

	/**
	 * Releases only the players that were actually created.
	 */
	public final void dispose() {
		if (music != null) {
			music.close();
		}
		if (sound != null) {
			sound.dispose();
		}
	}
}
