package net.syretra.game.core;

import java.awt.event.KeyEvent;

import net.syretra.core.engine.simulation.Binding;
import net.syretra.core.engine.simulation.frame.FrameData;
import net.syretra.engine.base.input.InputFactory;

/**
 * The player's controls as the build menu bar reads them from each frame: the left mouse button
 * ({@code leftButton}), the right one ({@code rightButton}), the keys 1 to 5 for its five buttons and M
 * for the next message. Each is down in the frame it is clicked or pressed. The launcher makes the one
 * device of the game, which is player 0's controls of the game loop.
 */
public final class InputDevice extends net.syretra.app.launcher.InputDevice {
	private static final int LEFT = 1;
	private static final int RIGHT = 3;

	public final Control rightButton = new Control(RIGHT);
	public final Control leftButton = new Control(LEFT);
	public final Control button1Key = new Control(KeyEvent.VK_1);
	public final Control button2Key = new Control(KeyEvent.VK_2);
	public final Control button3Key = new Control(KeyEvent.VK_3);
	public final Control button4Key = new Control(KeyEvent.VK_4);
	public final Control button5Key = new Control(KeyEvent.VK_5);
	public final Control messageKey = new Control(KeyEvent.VK_M);

	public InputDevice() {
		InputFactory.install(this, leftButton, rightButton);
	}

	public void read(FrameData frame) {
		for (Control control : new Control[] { rightButton, leftButton })
			control.set(frame != null && frame.isDown(control.getCode()), frame != null && frame.isClicked(control.getCode()));
		for (Control control : new Control[] { button1Key, button2Key, button3Key, button4Key, button5Key, messageKey })
			control.set(false, frame != null && frame.key == control.getCode());
	}

	public static final class Control extends Binding {
		private boolean down;

		Control(int code) {
			super(code);
		}

		public boolean isDown() {
			return down;
		}

		void set(boolean pressed, boolean down) {
			setPressed(pressed);
			this.down = down;
		}
	}
}
