/*
 * Makes the InputHandler for a simulation, a new one on each call, through its package-private
 * constructor.
 */
package net.syretra.core.engine.view.input;

import net.syretra.core.engine.simulation.Simulation;

public final class InputFactory {

	private InputFactory() {
	}

	public static InputHandler create(Simulation simulation) {
		return new InputHandler();
	}
}
