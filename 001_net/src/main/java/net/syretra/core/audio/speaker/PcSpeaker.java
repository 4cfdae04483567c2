/*
 * Wraps a ToneLine that runs on a daemon thread started in the constructor. enable() and disable()
 * gate play(), disable() also pauses the tone, and halt() asks the thread to end.
 */
package net.syretra.core.audio.speaker;

public final class PcSpeaker {

    private ToneLine line;
    private boolean enabled;

    public PcSpeaker() {
        this.line = new ToneLine();
        Thread toneThread = new Thread(this.line);
        toneThread.setDaemon(true);
        toneThread.start();
    }

    public final void setFrequency(int divisor) {
        // Divides 1193182 by the divisor: 1193 gives 1000 Hz after integer division; a divisor of
        // 0 throws ArithmeticException.
        this.line.setFrequency(1193182 / divisor);
    }

    public final void halt() {
        this.line.requestStop();
    }

    public final void enable() {
        if (!this.enabled) {
            this.enabled = true;
        }
    }

    public final void disable() {
        if (this.enabled) {
            this.enabled = false;
            this.pause();
        }
    }

    public final void play() {
        if (this.enabled) {
            this.line.start();
        }
    }

    public final void pause() {
        this.line.pause();
    }
}
