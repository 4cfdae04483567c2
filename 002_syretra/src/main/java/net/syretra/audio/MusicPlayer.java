package net.syretra.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.function.Supplier;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Plays one track at a time: MIDI through the sequencer, anything else through a StreamPlayer
 * worker. The last stopped track is remembered so it can be resumed.
 */
public final class MusicPlayer implements MetaEventListener {
	private MusicTrack currentTrack;
	private MusicTrack pausedTrack;
	private StreamPlayer streamer;
	/** MIDI player is unsupported on this platform */
	private boolean midiFailed = false;
	/** Master mute set */
	private boolean muted = false;
	/** Volume 0...1 */
	private float musicVolume = 1;
	private Sequencer sequencer;
	private Supplier<Float> volumeSupplier;

	public MusicPlayer() {
	}

	public MusicPlayer(Supplier<Float> volumeSupplier) {
		this.volumeSupplier = volumeSupplier;
	}

	/** Play specified MIDI or sampled audio resource
	 * 
	 * @param name Resource name; names ending in .mid or .midi are played as MIDI
	 * @param data Audio data or <i>null</i> for resource stream
	 * @param looping Loop when reached the end
	 * @return <i>true</i> if the music start is successful */
	public final boolean play(String name, byte[] data, boolean looping) {
		// A music or master volume of zero also counts as muted, so nothing starts.
		if (isMuted()) {
			return false;
		}
		if (currentTrack != null) {
			// Stop current track and wait for real stop
			stop();
			// Polls every 50 ms and throws if the previous track has not stopped within 2 s.
			long clock = System.currentTimeMillis();
			while (isPlaying()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Ignore
				}
				if (System.currentTimeMillis() - clock > 2000) {
					throw new IllegalStateException("Timeout waiting for music to stop");
				}
			}
		}
		// Matches .mid or .midi in any letter case, for example "theme.MID".
		if (name.matches(".*\\.[mM][iI][dD][iI]?$")) {
			// MIDI
			if (midiFailed) {
				return false;
			}
			if (sequencer == null) {
				try {
					// A failure is remembered, so MIDI is never retried and later MIDI requests
					// return false.
					sequencer = MidiSystem.getSequencer(true);
					sequencer.open();
				} catch (MidiUnavailableException e) {
					e.printStackTrace();
					midiFailed = true;
					return false;
				}
			}
			try {
				Sequence sequence;
				if (data != null) {
					sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
				} else {
					URL track = getClass().getResource(name);
					if (track == null) {
						return false;
					}
					sequence = MidiSystem.getSequence(track);
				}
				if (sequence == null) {
					return false;
				}
				sequencer.setSequence(sequence);
				// Resumes only for the same name with a saved position above 0. For MIDI the
				// position is in microseconds.
				if (pausedTrack != null && name.equals(pausedTrack.name) && pausedTrack.position > 0) {
					sequencer.setMicrosecondPosition(pausedTrack.position);
				}
				sequencer.addMetaEventListener(this);
				sequencer.start();
			} catch (InvalidMidiDataException | IOException e) {
				e.printStackTrace();
				sequencer.stop();
				return false;
			}
		} else {
			if (streamer == null) {
				streamer = new StreamPlayer();
				streamer.start();
			}
			try {
				InputStream input;
				if (data == null) {
					// Buffered, as reading the audio header needs mark and reset.
					input = new BufferedInputStream(getClass().getResourceAsStream(name));
				} else {
					input = new ByteArrayInputStream(data);
				}
				AudioInputStream stream = AudioSystem.getAudioInputStream(input);
				// For sampled audio the position is in bytes. It is set before play so the worker
				// applies it when it takes the stream.
				if (pausedTrack != null && name.equals(pausedTrack.name) && pausedTrack.position > 0) {
					streamer.seek(pausedTrack.position);
				}
				streamer.setGain(getVolumeScale() * musicVolume);
				streamer.setOnFinished(this::onTrackEnd);
				streamer.play(stream);
			} catch (Exception e) {
				e.printStackTrace();
				streamer.stop();
				return false;
			}
		}
		// The track is recorded only after playback started successfully.
		currentTrack = new MusicTrack();
		currentTrack.name = name;
		currentTrack.data = data;
		currentTrack.isMidi = name.matches(".*\\.[mM][iI][dD][iI]?$");
		currentTrack.looping = looping;
		applyVolume();
		return true;
	}

	private boolean isPlaying() {
		if (currentTrack == null) {
			return false;
		}
		if (currentTrack.name.matches(".*\\.[mM][iI][dD][iI]?$")) {
			// MIDI
			if (midiFailed || sequencer == null) {
				return false;
			}
			return true;
		}
		if (streamer == null) {
			return false;
		}
		return streamer.isPlaying();
	}

	/** Stop currently playing music or do nothing */
	public final synchronized void stop() {
		if (currentTrack == null) {
			return;
		}
		if (currentTrack.name.matches(".*\\.[mM][iI][dD][iI]?$")) {
			// MIDI
			if (midiFailed || sequencer == null) {
				return;
			}
			pausedTrack = currentTrack;
			// Saved so that a later play of the same name, or unmute, resumes from here.
			pausedTrack.position = sequencer.getMicrosecondPosition();
			sequencer.stop();
			sequencer.removeMetaEventListener(this);
		} else {
			if (streamer == null) {
				return;
			}
			pausedTrack = currentTrack;
			pausedTrack.position = streamer.getPosition();
			streamer.stop();
			streamer.setOnFinished(null);
		}
		currentTrack = null;
	}

	private float getVolumeScale() {
		if (volumeSupplier == null) {
			return 1;
		}
		// AudioController passes its getVolume.
		return volumeSupplier.get();
	}

	public final void applyVolume() {
		if (!isPlaying()) {
			return;
		}
		float volume = getVolumeScale() * musicVolume;
		if (currentTrack.name.matches(".*\\.[mM][iI][dD][iI]?$")) {
			// MIDI
			if (midiFailed || sequencer == null) {
				return;
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
			try {
				Receiver rec = sequencer.getTransmitters().iterator().next().getReceiver();
				ShortMessage volumeMessage = new ShortMessage();
				for (int i = 0; i < 16; i++) {
					// Channel volume controller on every channel
					volumeMessage.setMessage(ShortMessage.CONTROL_CHANGE, i, 7, (int) (volume * 127));
					rec.send(volumeMessage, -1);
				}
			} catch (InvalidMidiDataException e) {
				e.printStackTrace();
			}
		} else {
			if (streamer == null) {
				return;
			}
			streamer.setGain(volume);
		}
	}

	/** Called when a MIDI track ends */
	@Override
	public final void meta(MetaMessage meta) {
		// Type 47 is the MIDI end-of-track meta event.
		if (meta.getType() == 47) {
			onTrackEnd();
		}
	}

	public final synchronized void onTrackEnd() {
		// A stop on another thread may have come first.
		if (currentTrack == null) {
			return;
		}
		if (currentTrack.name.matches(".*\\.[mM][iI][dD][iI]?$")) {
			// MIDI
			if (currentTrack.looping) {
				sequencer.setMicrosecondPosition(0);
				sequencer.start();
				applyVolume();
			} else {
				stop();
				// Played to its end, so a later play starts from the beginning.
				pausedTrack = null;
			}
		} else {
			if (currentTrack.looping) {
				try {
					InputStream input;
					// The previous stream is used up, so a looping sampled track is reopened from
					// its resource or its stored bytes.
					if(currentTrack.data == null) {
						input = new BufferedInputStream(getClass().getResourceAsStream(currentTrack.name));
					} else {
						input = new ByteArrayInputStream(currentTrack.data);
					}
					AudioInputStream stream = AudioSystem.getAudioInputStream(input);
					// A new line starts at full gain.
					streamer.setGain(getVolumeScale() * musicVolume);
					streamer.play(stream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				stop();
				pausedTrack = null;
			}
		}
	}

	public final void mute() {
		muted = true;
		stop();
	}

	public final boolean isMuted() {
		return muted || musicVolume == 0 || getVolumeScale() == 0;
	}

	public final void unmute() {
		muted = false;
		if (pausedTrack != null) {
			// Resumes the last stopped track from its saved position.
			play(pausedTrack.name, pausedTrack.data, pausedTrack.looping);
		}
	}

	/** Get the volume of the music
	 * @return Music volume */
	public final float getVolume() {
		return musicVolume;
	}

	/** Set the Music volume
	 * @param volume The new volume (0...1) */
	public final void setVolume(float volume) {
		if (volume < 0) {
			volume = 0;
		} else if (volume > 1) {
			volume = 1;
		}
		musicVolume = volume;
		applyVolume();
	}

	public final void close() {
		if (sequencer != null) {
			sequencer.close();
		}
		if (streamer != null) {
			streamer.close();
		}
	}
}
