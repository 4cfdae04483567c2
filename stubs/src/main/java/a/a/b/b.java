// Stands in for a.a.b.b of the obfuscated third-party sound library: the output library class that
// 001_net's core/audio/SoundSystem names by its class literal. It outputs nothing.
package a.a.b;

public class b {
}
