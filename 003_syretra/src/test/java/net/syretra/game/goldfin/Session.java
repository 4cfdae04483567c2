package net.syretra.game.goldfin;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

import net.syretra.engine.core.input.InputManager;
import net.syretra.engine.core.input.KeyState;

/**
 * Runs Goldfin.main in the working folder and plays the steps given as arguments on the game
 * window's key listener: a key name (ENTER, LEFT, M, ...), 'text to type, or frames:n. Steps are
 * paced by the game's frames, not by the clock, so a slow machine only makes them slower: a key is
 * held until a frame has seen it down, then released and followed by KEY_FRAMES frames.
 */
public final class Session {

	/**
	 * More than the largest moveDelay the tests set (50), so an arrow's step is taken before the
	 * next key.
	 */
	private static final int KEY_FRAMES = 60;

	/**
	 * Bound to a key the game doesn't use: each InputManager.update copies its pending value, so it
	 * counts frames.
	 */
	private static final KeyState FRAME = new KeyState();

	private static Thread game;

	public static void main(final String[] steps) throws Exception {
		try {
			play(steps);
		} catch (final Exception e) {
			e.printStackTrace();
			System.exit(4);
		}
	}

	private static void play(final String[] steps) throws Exception {
		InputManager.registerKey(FRAME, KeyEvent.VK_F12);
		game = new Thread(() -> {
			try {
				Goldfin.main(new String[0]);
			} catch (final Exception e) {
				e.printStackTrace();
				System.exit(2);
			}
		});
		game.start();
		// the title is set once the game's keys are registered, just before the title screen starts
		Canvas canvas = null;
		while (canvas == null && game.isAlive()) {
			Thread.sleep(50);
			for (final Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Goldfin".equals(f.getTitle())) {
					for (final Component c : ((JFrame) f).getContentPane().getComponents()) {
						canvas = c instanceof Canvas ? (Canvas) c : canvas;
					}
				}
			}
		}
		for (final String step : steps) {
			if (step.startsWith("frames:")) {
				frames(Integer.parseInt(step.substring(7)));
			} else if (step.startsWith("'")) {
				for (final char ch : step.substring(1).toCharArray()) {
					send(canvas, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
				}
			} else {
				final int code = KeyEvent.class.getField("VK_" + step).getInt(null);
				send(canvas, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
				// a key state takes its pending value at an update, which the game reads after it
				frames(3);
				send(canvas, KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
				frames(KEY_FRAMES);
			}
		}
		game.join(60000);
		System.exit(game.isAlive() ? 3 : 0);
	}

	/** Waits until n frames have updated the input, or the game has ended. */
	private static void frames(final int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			final boolean next = !FRAME.getDown();
			FRAME.setPending(next);
			while (FRAME.getDown() != next && game.isAlive()) {
				Thread.sleep(1);
			}
		}
	}

	private static void send(final Canvas canvas, final int id, final int code, final char ch)
			throws Exception {
		final KeyEvent e = new KeyEvent(canvas, id, System.currentTimeMillis(), 0, code, ch);
		EventQueue.invokeAndWait(() -> {
			for (final KeyListener l : canvas.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					l.keyPressed(e);
				} else if (id == KeyEvent.KEY_RELEASED) {
					l.keyReleased(e);
				} else {
					l.keyTyped(e);
				}
			}
		});
	}
}
