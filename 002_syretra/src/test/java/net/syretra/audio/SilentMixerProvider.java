/*
 * Supplies one mixer built from dynamic proxies. Each of its lines serves as both a source data
 * line and a clip, counts the bytes written to it and sleeps for as long as those bytes would
 * play. Each line adds its own master gain control to a shared static list. Tests clear or read
 * that list and the byte counter as they need.
 */
package net.syretra.audio;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stands in for an audio device in tests: one mixer whose source data lines take the samples at
 * their playing speed and discard them, and whose clips play nothing.
 */
public final class SilentMixerProvider extends MixerProvider {

    /**
     * The class is anonymous because the Mixer.Info constructor is protected.
     */
    private static final Mixer.Info INFO = new Mixer.Info("Silent", "test", "discards samples", "1") {
    };

    /** Bytes written to the lines, and each line's gain control in the order the lines were made. */
    public static final AtomicLong written = new AtomicLong();
    public static final List<FloatControl> gains = new CopyOnWriteArrayList<>();

    /**
     * Answers hashCode and equals by identity, so each proxy acts as a distinct object in
     * collections. Every other call goes to the handler.
     */
    private static Object proxy(java.lang.reflect.InvocationHandler handler, Class<?>... types) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), types,
                (p, m, a) -> m.getName().equals("hashCode") ? System.identityHashCode(p)
                        : m.getName().equals("equals") ? p == a[0] : handler.invoke(p, m, a));
    }

    /**
     * The answer for calls the proxies don't handle: an empty array, false, or zero for int, long
     * and float, and null for anything else, including void.
     */
    private static Object none(Class<?> type) {
        if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        if (type == boolean.class) {
            return false;
        }
        return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : null;
    }

    private static Line line() {
        // The format and size sit in one-element arrays so the handler lambda can replace them
        // when the line is opened. The defaults are 44.1 kHz, 16-bit stereo, and a 4096-byte
        // buffer.
        AudioFormat[] format = { new AudioFormat(44100, 16, 2, true, false) };
        int[] size = { 4096 };
        FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80, 6, 0.01f, -1, 0, "dB") {
        };
        gains.add(gain);
        return (Line) proxy((p, m, a) -> {
            switch (m.getName()) {
            case "open":
                if (a != null && a.length > 0 && a[0] instanceof AudioFormat) {
                    format[0] = (AudioFormat) a[0];
                    size[0] = a.length > 1 ? (Integer) a[1] : size[0];
                }
                return null;
            case "write":
                written.addAndGet((Integer) a[2]);
                // Sleeps for the playing time in ms, bytes times 1000 divided by frame rate times
                // frame size. For example, 1600 bytes at 8000 Hz mono 16-bit take 1600000 / 16000
                // = 100 ms.
                Thread.sleep((long) ((Integer) a[2] * 1000L / (format[0].getFrameRate() * format[0].getFrameSize())));
                return a[2];
            case "getFormat":
                return format[0];
            case "getBufferSize":
            // Reporting the whole buffer as free lets a writer always send a full buffer.
            case "available":
                return size[0];
            case "getLineInfo":
                return new DataLine.Info(SourceDataLine.class, format[0]);
            case "isControlSupported":
                return true;
            case "getControl":
                // Returns the same gain control whatever control type is asked for.
                return gain;
            default:
                return none(m.getReturnType());
            }
        }, SourceDataLine.class, Clip.class);
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) proxy((p, m, a) -> {
            switch (m.getName()) {
            case "getMixerInfo":
                return INFO;
            case "isLineSupported":
                return ((Line.Info) a[0]).getLineClass() == SourceDataLine.class || ((Line.Info) a[0]).getLineClass() == Clip.class;
            case "getLine":
                // Makes a new line on each request, so each line made adds a new gain to the list.
                return line();
            case "getMaxLines":
                return AudioSystem.NOT_SPECIFIED;
            default:
                return none(m.getReturnType());
            }
        }, Mixer.class);
    }
}
