package net.syretra.game.goldfin;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * Runs Goldfin.main in the working folder and plays the steps given as arguments on the game
 * window's key listener: a key name (ENTER, LEFT, M, ...), 'text to type, or wait:ms.
 */
public final class Session {

	public static void main(final String[] steps) throws Exception {
		try {
			play(steps);
		} catch (final Exception e) {
			e.printStackTrace();
			System.exit(4);
		}
	}

	private static void play(final String[] steps) throws Exception {
		final Thread game = new Thread(() -> {
			try {
				Goldfin.main(new String[0]);
			} catch (final Exception e) {
				e.printStackTrace();
				System.exit(2);
			}
		});
		game.start();
		Canvas canvas = null;
		for (int i = 0; canvas == null && i < 600; i++) {
			Thread.sleep(50);
			for (final Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Goldfin".equals(f.getTitle())) {
					for (final Component c : ((JFrame) f).getContentPane().getComponents()) {
						canvas = c instanceof Canvas ? (Canvas) c : canvas;
					}
				}
			}
		}
		// the title is set just before the title screen starts
		Thread.sleep(1000);
		for (final String step : steps) {
			if (step.startsWith("wait:")) {
				Thread.sleep(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("'")) {
				for (final char ch : step.substring(1).toCharArray()) {
					send(canvas, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
				}
			} else {
				final int code = KeyEvent.class.getField("VK_" + step).getInt(null);
				send(canvas, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
				// arrows move while held, so they get a short tap; menus redraw slower and need longer
				Thread.sleep(code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN ? 25 : 100);
				send(canvas, KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
				Thread.sleep(600);
			}
		}
		game.join(10000);
		System.exit(game.isAlive() ? 3 : 0);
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
