// Stands in for a.a.o of the obfuscated third-party sound library: its logger. Written from the
// calls in 001_net's core/audio/SoundEventListener, which overrides all three methods.
package a.a;

public class o {

    /** A message. */
    public void a(String message, int level) {
    }

    /** An important message. */
    public void b(String message, int level) {
    }

    /** An error message from the class named first. */
    public void a(String context, String message, int level) {
    }
}
