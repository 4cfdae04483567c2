/*
 * Static holder for a single AudioController: init creates it and throws on any later call, and
 * the other methods forward to it, so each needs init to have run first.
 */
package net.syretra.audio;

/** Access point to the single audio controller */
public final class Audio {
	private static AudioController controller;

	public static AudioController init() {
		if (controller != null) {
			throw new IllegalStateException("System already initialized");
		}
		return controller = new AudioController();
	}

	public static MusicPlayer getMusic() {
		return controller.getMusic();
	}

	public static SoundPlayer getSound() {
		return controller.getSound();
	}

	public static void setVolume(float volume) {
		controller.setVolume(volume);
	}
}
