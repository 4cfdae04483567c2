/*
 * Makes the OverlayRenderer for a simulation, a new one on each call, through its package-private
 * constructor.
 */
package net.syretra.core.engine.view.overlay;

import net.syretra.core.engine.simulation.Simulation;

public final class OverlayFactory {

	private OverlayFactory() {
	}

	public static OverlayRenderer create(Simulation simulation) {
		return new OverlayRenderer();
	}
}
