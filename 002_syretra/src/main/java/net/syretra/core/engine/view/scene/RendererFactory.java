/*
 * Makes the SceneRenderer for a simulation, a new one on each call of create.
 */
package net.syretra.core.engine.view.scene;

import net.syretra.core.engine.simulation.Simulation;

public final class RendererFactory {

	private RendererFactory() {
	}

	public static SceneRenderer create(Simulation simulation) {
		return new SceneRenderer();
	}
}
