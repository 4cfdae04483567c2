// Stands in for a.a.k of the obfuscated third-party sound library: the sound system, built on an
// output library class, as 001_net's core/audio/SoundSystem creates and releases it. It plays
// nothing.
package a.a;

public class k {

    private Class library;

    public k(Class library) throws n {
        if (library == null) {
            throw new n("no library");
        }
        this.library = library;
        l.logger().b("sound system on " + library.getName(), 0);
    }

    /** Cleans up. */
    public void a() {
        if (library != null) {
            l.logger().a("sound system released", 0);
            library = null;
        }
    }
}
