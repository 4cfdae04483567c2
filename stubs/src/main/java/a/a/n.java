// Stands in for a.a.n of the obfuscated third-party sound library: its checked exception, as
// 001_net's core/audio/SoundSystem catches it.
package a.a;

public class n extends Exception {

    public n(String message) {
        super(message);
    }
}
