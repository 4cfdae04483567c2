/*
 * Plain holder grouping a sampled audio stream, its clip and a volume.
 */
package net.syretra.audio;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;

public final class SoundClip {
	public AudioInputStream stream;
	public Clip clip;
	public float volume;
}
