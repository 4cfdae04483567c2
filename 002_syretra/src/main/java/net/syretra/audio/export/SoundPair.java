package net.syretra.audio.export;

/**
 * Both fields start null. PlaybackControl reads them directly, so each must be set before its
 * track is played.
 */
public final class SoundPair {

  /* public static variables */
  /* track played in a loop */
  public static NamedBlob loopTrack;
  /* track played once */
  public static NamedBlob onceTrack;

}; /* public final class SoundPair */
