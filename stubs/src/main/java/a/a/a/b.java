// Stands in for a.a.a.b of the obfuscated third-party sound library: the wav codec class that
// 001_net's core/audio/SoundSystem registers by its class literal. It decodes nothing.
package a.a.a;

public class b {
}
