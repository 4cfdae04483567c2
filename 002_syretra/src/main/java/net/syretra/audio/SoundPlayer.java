package net.syretra.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.function.Supplier;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * A sound player that users can create instances of to play sounds.
 * <p>
 * Each different sound keeps a pool of up to three clips, so at most three
 * copies of the same sound play at once.
 * </p>
 *
 */
public final class SoundPlayer implements LineListener {

  /**
   * Set by pause() and cleared only by resume(); while set, playClip starts nothing.
   */
  private boolean paused;

  /**
   * Player-wide volume, kept in [0, 1] by setVolume and multiplied into every clip's gain.
   */
  private float volume;

  /**
   * A null supplier counts as a gain of 1.
   */
  private Supplier<Float> volumeSupplier;

  /**
   * Maps a resource key to three clip slots, filled in order from index 0 and emptied only by
   * dispose.
   */
  private HashMap<String, SoundClip[]> clipPool;

  private boolean disposed;

  public SoundPlayer() {
    paused = false;
    volume = 1.0F;
    clipPool = new HashMap<>();
  }

  public SoundPlayer(Supplier<Float> volumeSupplier) {
    paused = false;
    volume = 1.0F;
    clipPool = new HashMap<>();
    this.volumeSupplier = volumeSupplier;
  }

  /**
   * Play a sound given by either a resource key, or a byte array containing an
   * audio file.
   * 
   * @param resourceKey
   *          the resource key
   * @param bytes
   *          a byte array containing an audio file, or <code>null</code> if a
   *          resource is to be used
   * @return a boolean indicating whether playing the sound succeeded; for
   *         example if the sound is configured to never play
   */
  public final boolean play(String resourceKey, byte[] bytes) {
    return playClip(resourceKey, resourceKey, bytes, 1.0F, false);
  }

  /**
   * Play a sound with a given volume, given by either a resource key, or a byte
   * array containing an audio file.
   * 
   * @param resourceKey
   *          the resource key
   * @param bytes
   *          a byte array containing an audio file, or <code>null</code> if a
   *          resource is to be used
   * @param volume
   *          the sound volume
   * @return a boolean indicating whether playing the sound succeeded; for
   *         example if the sound is configured to never play
   */
  public final boolean playAtVolume(String resourceKey, byte[] bytes,
      float volume) {
    return playClip(resourceKey, resourceKey, bytes, volume, false);
  }

  /**
   * Start playing a sound.
   * 
   * @param resourceKey
   *          the resource key
   * @param resource
   *          the resource path, used when no bytes are given
   * @param bytes
   *          a byte array containing an audio file, or <code>null</code> if a
   *          resource is to be used
   * @param clipVolume
   *          the clip volume
   * @return whether the audio playback was started
   */
  private boolean playClip(String resourceKey, String resource, byte[] bytes,
      float clipVolume, boolean loop) {
    // Nothing is loaded while silenced, so a silenced call never fills a pool slot.
    if (isSilenced()) {
      return false;
    }
    SoundClip[] clips;
    // The key alone selects the pool, so once a clip is loaded under a key, later bytes or
    // resources given with that key are ignored.
    if ((clips = clipPool.get(resourceKey)) == null) {
      // up to three clips per sound
      clipPool.put(resourceKey,
          clips = new SoundClip[3]);
    }
    SoundClip soundClip = null;
    // Slots fill from index 0, so reaching an empty slot means every earlier clip was running; an
    // idle loaded clip is reused before a new one is made.
    for (int i = 0; i < clips.length; i++) {
      SoundClip existing;
      if ((existing = clips[i]) == null) {
        soundClip = new SoundClip();
        InputStream in;
        if (bytes == null) {
          // Buffered, as reading the audio header needs mark and reset.
          in = new BufferedInputStream(getClass().getResourceAsStream(resource));
        } else {
          in = new ByteArrayInputStream(bytes);
        }
        try {
          soundClip.stream = AudioSystem.getAudioInputStream(in);
          AudioFormat format = soundClip.stream.getFormat();
          DataLine.Info info = new DataLine.Info(Clip.class, format);
          // On an unsupported format the slot stays empty, so the next call tries loading again.
          if (AudioSystem.isLineSupported(info)) {
            soundClip.clip = (Clip) AudioSystem.getLine(info);
            soundClip.clip.addLineListener(this);
            soundClip.clip.open(soundClip.stream);
            clips[i] = soundClip;
          } else {
            in.close();
            return false;
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (soundClip.clip != null) {
            soundClip.clip.close();
          }
          try {
            in.close();
          } catch (IOException eaten) {
            // the load has failed already
          }
          return false;
        }
        break;
      }
      if (!existing.clip.isRunning()) {
        soundClip = existing;
        break;
      }
    }
    // All three clips are still playing, so this request is dropped.
    if (soundClip == null) {
      return false;
    }
    // Kept so refreshVolumes can recompute the gain later.
    soundClip.volume = clipVolume;
    // Amplitude becomes decibels as 20 * log10(clip * player * supplier); for example 0.5 * 1 * 1
    // gives about -6.02 dB.
    FloatControl gainControl = (FloatControl) soundClip.clip
        .getControl(FloatControl.Type.MASTER_GAIN);
    // a volume of zero gives -Infinity dB, which the control would reject
    gainControl.setValue(Math.max(gainControl.getMinimum(),
        20.0F * (float) Math.log10(soundClip.volume * volume
            * getSupplierGain())));
    // The STOP listener rewinds finished clips, so a reused clip plays from its start.
    soundClip.clip.start();
    return true;
  }

  private float getSupplierGain() {
    if (volumeSupplier == null) {
      return 1.0F;
    }
    return volumeSupplier.get().floatValue();
  }

  /**
   * Reapplies the gain to every loaded clip, playing or not; call after the supplier's value
   * changes.
   */
  public final void refreshVolumes() {
    for (SoundClip[] clips : clipPool.values()) {
      for (int i = 0; i < clips.length; i++) {
        SoundClip clip;
        if ((clip = clips[i]) != null) {
          FloatControl gainControl = (FloatControl) clip.clip.getControl(
              FloatControl.Type.MASTER_GAIN);
          gainControl.setValue(Math.max(gainControl.getMinimum(),
              20.0F * (float) Math.log10(clip.volume * volume
                  * getSupplierGain())));
        }
      }
    }
  }

  @Override
  public final void update(LineEvent event) {
    if (LineEvent.Type.START != event.getType()) {
      // Rewinds a stopped clip for reuse; skipped after dispose, when the lines are being closed.
      if (LineEvent.Type.STOP == event.getType() && !disposed) {
        Clip clip;
        (clip = (Clip) event.getLine()).flush();
        clip.setFramePosition(0);
      }
    }
  }

  /**
   * Stopped clips are rewound by the STOP event; resume() does not restart them.
   */
  public final void pause() {
    paused = true;
    for (SoundClip[] clips : clipPool.values()) {
      for (int i = 0; i < clips.length; i++) {
        SoundClip clip;
        if ((clip = clips[i]) != null) {
          clip.clip.stop();
        }
      }
    }
  }

  public final boolean isSilenced() {
    if (!paused && volume != 0.0F && getSupplierGain() != 0.0F) {
      return false;
    }
    return true;
  }

  public final void resume() {
    paused = false;
  }

  public final float getVolume() {
    return volume;
  }

  /**
   * Clamps to [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
   */
  public final void setVolume(float nvol) {
    if (nvol < 0.0F) {
      nvol = 0.0F;
    } else if (nvol > 1.0F) {
      nvol = 1.0F;
    }
    volume = nvol;
    refreshVolumes();
  }

  public final void dispose() {
    // Set before stopping, so the STOP events raised below do not rewind closing lines.
    disposed = true;
    for (SoundClip[] clips : clipPool.values()) {
      for (int i = 0; i < clips.length; i++) {
        SoundClip clip;
        if ((clip = clips[i]) != null) {
          clip.clip.stop();
          clip.clip.flush();
          clip.clip.close();
          try {
            clip.stream.close();
          } catch (IOException eaten) {
            // closing failures are ignored on dispose
          }
        }
      }
    }
    clipPool.clear();
  }

}
