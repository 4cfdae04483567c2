package net.syretra.core.audio.speaker;

public final class PcSpeaker {

    private ToneLine line;
    private boolean playing;

    public PcSpeaker() {
        this.line = new ToneLine();
        // A daemon thread, so it never keeps the JVM alive.
        Thread musicThread = new Thread(this.line);
        musicThread.setDaemon(true);
        musicThread.start();
    }

    public final void setFrequency(int freq) {
        // The argument is a divisor, e.g. 1193 gives about 1000 Hz. Zero throws
        // ArithmeticException.
        this.line.setFrequency(1193182 / freq);
    }

    public final void halt() {
        this.line.requestStop();
    }

    /**
     * This only allows play() to start the line. It makes no sound by itself.
     */
    public final void enable() {
        if (!this.playing) {
            this.playing = true;
        }
    }

    public final void disable() {
        if (this.playing) {
            this.playing = false;
            this.pause();
        }
    }

    public final void play() {
        if (this.playing) {
            this.line.start();
        }
    }

    public final void pause() {
        this.line.pause();
    }
}
