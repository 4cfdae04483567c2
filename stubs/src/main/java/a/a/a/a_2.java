// Stands in for a.a.a.a_2 of the obfuscated third-party sound library: the ogg codec class that
// 001_net's core/audio/SoundSystem registers by its class literal. It decodes nothing.
package a.a.a;

public class a_2 {
}
