package net.syretra.core.audio;

import a.a.k;
import a.a.l;
import a.a.n;

import net.syretra.core.audio.speaker.PcSpeaker;

/**
 * Holds the sound library and a speaker that is created on demand. release() stops whichever of
 * them exist.
 */
public final class SoundSystem {

    private Class libraryClass;
    private k soundLibrary;
    private PcSpeaker speaker;

    public SoundSystem() {
        l.a(new SoundEventListener(this));
        libraryClass = a.a.b.b.class;

        // Decoders
        try {
            // A failed registration is ignored, so the other format and the library are still set
            // up.
            l.a("ogg", a.a.a.a_2.class);
        } catch (n e) {
        }
        try {
            l.a("wav", a.a.a.b.class);
        } catch (n e) {
        }

        try {
            this.soundLibrary = new k(libraryClass);
        } catch (n e) {
            // The library may stay null, and release() checks for that.
            this.soundLibrary = null;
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
        if (this.soundLibrary != null) {
            this.soundLibrary.a();
        }

        if (this.speaker != null) {
            this.speaker.halt();
        }

    }
}
