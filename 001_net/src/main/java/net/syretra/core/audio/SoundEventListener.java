/*
 * Listener that SoundSystem registers with the sound library; its constructor and every message
 * callback ignore their arguments.
 */
package net.syretra.core.audio;

import a.a.o;

final class SoundEventListener extends o {
    SoundEventListener(SoundSystem soundSystem) {
    }

    @Override
    public final void a(String message, int level) {
    }

    @Override
    public final void b(String message, int level) {
    }

    @Override
    public final void a(String context, String message, int level) {
    }
}
