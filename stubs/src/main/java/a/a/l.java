// Stands in for a.a.l of the obfuscated third-party sound library: its configuration, holding the
// logger and the codec registered for each file extension (as 001_net's core/audio/SoundSystem
// calls it).
package a.a;

import java.util.HashMap;
import java.util.Map;

public class l {

    private static o logger = new o();
    private static final Map<String, Class> codecs = new HashMap<>();

    /** Sets the logger. */
    public static void a(o newLogger) {
        logger = newLogger;
    }

    /** Registers the codec class for a file extension. */
    public static void a(String extension, Class codec) throws n {
        if (extension == null || codec == null) {
            throw new n("no codec for extension " + extension);
        }
        codecs.put(extension.toLowerCase(), codec);
        logger.a("codec " + codec.getName() + " for ." + extension, 0);
    }

    static o logger() {
        return logger;
    }
}
