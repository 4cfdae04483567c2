package net.syretra.core.audio;

import a.a.k;
import a.a.l;
import a.a.n;

import net.syretra.core.audio.speaker.PcSpeaker;

/**
 * Holds the music player and a speaker that is created on demand. release() stops whichever of
 * them exist.
 */
public final class SoundSystem {

    private Class streamClass;
    private k musicPlayer;
    private PcSpeaker speaker;

    public SoundSystem() {
        l.a(new SoundEventListener(this));
        streamClass = a.a.b.b.class;

        // Decoders
        try {
            // A failed registration is ignored, so the other format and the player are still set
            // up.
            l.a("ogg", a.a.a.a_2.class);
        } catch (n e) {
        }
        try {
            l.a("wav", a.a.a.b.class);
        } catch (n e) {
        }

        try {
            this.musicPlayer = new k(streamClass);
        } catch (n e) {
            // The player may stay null, and release() checks for that.
            this.musicPlayer = null;
        }
    }

    /**
     * The first call creates the speaker and starts its audio thread.
     */
    public final PcSpeaker getSpeaker() {
        if (this.speaker == null) {
            this.speaker = new PcSpeaker();
        }

        return this.speaker;
    }

    public final void release() {
        if (this.musicPlayer != null) {
            this.musicPlayer.a();
        }

        if (this.speaker != null) {
            this.speaker.halt();
        }

    }
}
