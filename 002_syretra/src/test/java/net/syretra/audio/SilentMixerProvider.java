package net.syretra.audio;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stands in for an audio device in tests: one mixer whose source data lines take the samples at
 * their playing speed and discard them.
 */
public final class SilentMixerProvider extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Silent", "test", "discards samples", "1") {
    };

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> m.getName().equals("hashCode") ? System.identityHashCode(p)
                        : m.getName().equals("equals") ? p == a[0] : handler.invoke(p, m, a));
    }

    private static Object none(Class<?> type) {
        if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        if (type == boolean.class) {
            return false;
        }
        return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : null;
    }

    private static SourceDataLine line() {
        AudioFormat[] format = { new AudioFormat(44100, 16, 2, true, false) };
        int[] size = { 4096 };
        return (SourceDataLine) proxy(SourceDataLine.class, (p, m, a) -> {
            switch (m.getName()) {
            case "open":
                if (a != null && a.length > 0) {
                    format[0] = (AudioFormat) a[0];
                    size[0] = a.length > 1 ? (Integer) a[1] : size[0];
                }
                return null;
            case "write":
                Thread.sleep((long) ((Integer) a[2] * 1000L / (format[0].getFrameRate() * format[0].getFrameSize())));
                return a[2];
            case "getFormat":
                return format[0];
            case "getBufferSize":
            case "available":
                return size[0];
            case "getLineInfo":
                return new DataLine.Info(SourceDataLine.class, format[0]);
            default:
                return none(m.getReturnType());
            }
        });
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) proxy(Mixer.class, (p, m, a) -> {
            switch (m.getName()) {
            case "getMixerInfo":
                return INFO;
            case "isLineSupported":
                return ((Line.Info) a[0]).getLineClass() == SourceDataLine.class;
            case "getLine":
                return line();
            case "getMaxLines":
                return AudioSystem.NOT_SPECIFIED;
            default:
                return none(m.getReturnType());
            }
        });
    }
}
