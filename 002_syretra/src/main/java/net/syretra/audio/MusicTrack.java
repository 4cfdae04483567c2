/*
 * Plain mutable record of a music track and its saved playback position.
 */
package net.syretra.audio;

public final class MusicTrack {
	public String name;
	public boolean isMidi;
	public boolean looping;
	public long position = -1;
	public byte[] data;
}
