package net.syretra.core.engine.simulation;

import java.awt.event.KeyEvent;

import net.syretra.core.engine.event.EventBus;
import net.syretra.core.engine.event.input.ButtonEvent;
import net.syretra.engine.core.display.Display;
import net.syretra.engine.core.input.keyboard.KeyInput;

/**
 * The local simulation: reads the display's keyboard and mouse, posts the keys as {@link ButtonEvent}s
 * of player 0 to the event bus and fills one frame of input per update.
 */
public final class Simulation {

	private final KeyInput keys;
	private final SimulationInput input;
	/** Key code pressed since the last frame, 0 for none */
	private int pressedKey;

	Simulation(Display display) {
		keys = display.getKeyInput();
		input = new SimulationInput(display.getMouseInput());
	}

	/**
	 * Takes the key events since the last pass.
	 */
	public void step() {
		KeyEvent event;
		while ((event = keys.poll()) != null) {
			boolean pressed = event.getID() == KeyEvent.KEY_PRESSED;
			if (pressed) {
				pressedKey = event.getKeyCode();
			}
			EventBus.post(0, new ButtonEvent(event.getKeyCode(), pressed));
		}
	}

	/**
	 * Starts the next frame.
	 */
	public void advance() {
		input.nextFrame(pressedKey);
		pressedKey = 0;
	}

	public SimulationInput getInput() {
		return input;
	}
}
