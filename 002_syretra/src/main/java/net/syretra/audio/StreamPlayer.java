/*
 * Plays sampled audio streams on one daemon thread; start must run before queued streams are ever
 * played. play stages a stream in pending and wakes the thread through lock. The thread opens a
 * SourceDataLine in the stream's format and copies the stream to it in 4096-byte chunks, applying
 * staged gain changes between chunks. When a stream reaches its natural end, the onFinished
 * callback runs. stop flags the thread and blocks until current is cleared, and close ends the
 * loop; seek is staged and used when the next stream starts.
 */
package net.syretra.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public final class StreamPlayer implements Runnable {
	private Thread thread;
	private final Object lock = new Object();
	private boolean closed;
	/**
	 * Set by stop, read by the play thread, and reset by that thread once the stream has been
	 * closed.
	 */
	private volatile boolean stopRequested;
	private Runnable onFinished;
	private volatile AudioInputStream current;
	private volatile AudioInputStream pending;
	private SourceDataLine line;
	/**
	 * Bytes of the current stream consumed so far, including any skipped by a seek.
	 */
	private long position;
	/**
	 * -1 means no seek; a positive value is skipped, in bytes, at the start of the next stream
	 * only.
	 */
	private long seekTo = -1;
	private float gain = 1;
	private float pendingGain = -1;

	public final void start() {
		// Daemon thread named after the class, so it does not keep the JVM running on its own.
		thread = new Thread(this, this.getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

	public final synchronized void setOnFinished(Runnable runnable) {
		onFinished = runnable;
	}

	public final synchronized void seek(long position) {
		this.seekTo = position;
	}

	public final synchronized void setGain(float value) {
		pendingGain = value;
	}

	@Override
	public final void run() {
		while (!closed) {
			if (pending != null) {
				boolean finished = false;
				current = pending;
				pending = null;
				try {
					AudioFormat format = current.getFormat();
					DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
					line = (SourceDataLine) AudioSystem.getLine(info);
					line.open(format);
					line.start();
					// A seek of 0 or less plays from the start; skip may return fewer bytes than
					// asked, and position keeps the real count.
					if (seekTo > 0) {
						position = current.skip(seekTo);
						seekTo = -1;
					} else {
						position = 0;
					}
					byte[] buffer = new byte[4096];
					while (!finished && !closed && !stopRequested) {
						// -1 marks no pending change. The linear gain goes to MASTER_GAIN in decibels,
						// and 0 to its minimum.
						if (pendingGain >= 0) {
							gain = pendingGain;
							pendingGain = -1;
							if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
								FloatControl db = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
								// e.g. a gain of 0.5 gives 20 * log10(0.5), about -6.02 dB.
								db.setValue(Math.max(db.getMinimum(), 20.0F * (float) Math.log10(gain)));
							}
						}
						int len = current.read(buffer);
						if (len == -1) {
							finished = true;
							continue;
						}
						line.write(buffer, 0, len);
						position += len;
					}
					// Drains only after a natural end, so the last written audio plays out; a stop
					// or close drops it.
					if (!closed && !stopRequested) {
						line.drain();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (line != null) {
						try {
							line.close();
						} catch (Exception e) {
						}
					}
					if (current != null) {
						try {
							current.close();
						} catch (Exception e) {
						}
					}
				}
				// Reset here so a stop only ends the stream that was playing when it was made, not
				// the next one.
				stopRequested = false;
				line = null;
				// Cleared before onFinished, whose stop() must find the stream done, and wakes a
				// stop() waiting in another thread.
				synchronized (lock) {
					current = null;
					lock.notifyAll();
				}
				if (finished) {
					// Read once, as a stop() on another thread may clear it.
					Runnable onFinished = this.onFinished;
					if (onFinished != null) {
						onFinished.run();
					}
					position = 0;
				}
			}
			// notifyAll also releases any stop still waiting; the thread then sleeps until a play
			// or a close arrives.
			synchronized (lock) {
				lock.notifyAll();
				while (pending == null && !closed) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Only stages the stream: a stream already playing keeps going until it ends or is stopped,
	 * and the loop picks up the pending one afterwards. A null stream is ignored.
	 */
	public final synchronized void play(AudioInputStream stream) {
		if (stream == null) {
			return;
		}
		pending = stream;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * Returns at once when nothing plays; otherwise it blocks until the play thread has closed the
	 * line and stream and cleared current.
	 */
	public final synchronized void stop() {
		if (current == null) {
			return;
		}
		stopRequested = true;
		synchronized (lock) {
			while (current != null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public final boolean isPlaying() {
		return current != null;
	}

	public final long getPosition() {
		return position;
	}

	/**
	 * A stream being played stops at the next chunk because the copy loop checks closed; the wait
	 * for the thread is capped at 5 seconds.
	 */
	public final void close() {
		Thread thread;
		synchronized (this) {
			closed = true;
			thread = this.thread;
			this.thread = null;
		}
		if (thread != null) {
			synchronized (lock) {
				lock.notifyAll();
			}
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				// Ignore
			}
		}
	}
}
