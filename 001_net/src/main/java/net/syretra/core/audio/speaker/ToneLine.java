/*
 * Plays a tone as 16-bit signed little-endian mono PCM at 44100 Hz through a SourceDataLine. run()
 * loops on its own thread until requestStop(), writing samples only while start() has set running,
 * and tops up just enough to keep a short queue in the line. pause() stops and flushes the line
 * and resets the phase; setFrequency() can be called from another thread. If the line cannot be
 * opened, ready stays false and run(), start() and pause() return at once.
 */
package net.syretra.core.audio.speaker;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public final class ToneLine implements Runnable {
    private static final int AUDIO_FREQ = 44100;
    private static final int SAMPLE_SIZE = 16;

    private SourceDataLine sourceLine;
    /**
     * Written by other threads and read by the loop in run(), hence volatile.
     */
    private volatile boolean stopRequested;
    private volatile boolean running;
    private boolean ready;
    private double phase;
    private volatile double frequency;

    public ToneLine() {
        try {
            AudioFormat audioFormat = new AudioFormat(AUDIO_FREQ, SAMPLE_SIZE, 1, true, false);
            this.sourceLine = AudioSystem.getSourceDataLine(audioFormat);
            this.sourceLine.open(audioFormat);
            this.ready = true;
        } catch (LineUnavailableException | IllegalArgumentException e) {
            // IllegalArgumentException: no line supports the format, e.g. without a sound device
            this.sourceLine = null;
            this.ready = false;
        }

    }

    @Override
    public final void run() {
        if (!this.ready) {
            return;
        } else {
            int extraBuffer = 512;
            // max(441, 512) << 1 = 1024, used both as a byte margin and as the starting sample
            // buffer size.
            int tickLength = Math.max(441, extraBuffer) << 1;
            // Free space above this amount means fewer than 1024 bytes are still queued in the
            // line.
            int sourceBufferSize = this.sourceLine.getBufferSize() - tickLength;
            float[] output = new float[tickLength];
            byte[] audioBuffer = new byte[tickLength << 1];

            while (!this.stopRequested) {
                if (this.running) {
                    int available = this.sourceLine.available();
                    available -= sourceBufferSize;
                    if (available > 0) {
                        // Tops the queue up to about 2048 bytes: with an 8192-byte buffer and 7500
                        // bytes free, 692 are queued, the excess is 332, and (332 + 1024) / 2 =
                        // 678 samples (1356 bytes) are written.
                        int samplesWanted = available + tickLength;
                        samplesWanted /= 2;
                        // Grows both buffers so the byte buffer always holds two bytes per sample.
                        if (samplesWanted >= output.length) {
                            output = new float[samplesWanted];
                            audioBuffer = new byte[output.length << 1];
                        }

                        for (int i = 0; i < samplesWanted; ++i) {

                            // Clipping a full-scale sine at 3276, about a tenth of full scale,
                            // flattens every part where |sin| exceeds 0.1, so the output is close
                            // to a square wave of that amplitude.
                            short audioValue = (short) (Math.sin(this.phase) * 32767.0D);
                            int maxVolume = 3276;
                            audioValue = (short) Math.max(-maxVolume, Math.min(maxVolume, audioValue));
                            // 2 * PI / 44100
                            this.phase += this.frequency * 0.00014247585730565955D;
                            // Wrapping keeps the phase within one period, so it does not grow
                            // without limit and lose precision.
                            if (this.phase >= 6.283185307179586D) {
                                this.phase -= 6.283185307179586D;
                            }

                            // Low byte first, matching the little-endian format given to
                            // AudioFormat.
                            audioBuffer[i << 1] = (byte) audioValue;
                            audioBuffer[(i << 1) + 1] = (byte) (audioValue >> 8);
                        }

                        this.sourceLine.write(audioBuffer, 0, samplesWanted << 1);
                    }
                }

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    ;
                }
            }

            // The line is stopped and closed only after the loop ends; clearing ready makes later
            // start() and pause() calls return without touching it.
            this.ready = false;
            this.sourceLine.stop();
            this.sourceLine.close();
        }
    }

    public final void start() {
        if (!this.ready) {
            return;
        }

        if (!this.running) {
            // Flushing first discards samples left from before, so playback starts with fresh
            // data.
            this.sourceLine.flush();
            this.sourceLine.start();
            this.running = true;
        }

    }

    public final void pause() {
        if (!this.ready) {
            return;
        }

        if (this.running) {
            this.running = false;
            this.sourceLine.stop();
            this.sourceLine.flush();
            // Resetting the phase makes every restart begin at a zero crossing.
            this.phase = 0.0D;
        }

    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    public final void setFrequency(double frequency) {
        this.frequency = frequency;
    }
}
