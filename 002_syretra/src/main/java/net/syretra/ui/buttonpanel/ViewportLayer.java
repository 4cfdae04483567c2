package net.syretra.ui.buttonpanel;

/**
 * What the map view shows over the map: nothing, or the spots where something can be built.
 */
public enum ViewportLayer {
	VIEWPORT_LAYER_NONE,
	VIEWPORT_LAYER_BUILDS
}
