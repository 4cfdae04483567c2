/*
 * Whether a stage is a tutorial or a single-player stage.
 */
package net.syretra.game.core.world;

public enum StageKind {
	TUTORIAL, SINGLEPLAYER
}
