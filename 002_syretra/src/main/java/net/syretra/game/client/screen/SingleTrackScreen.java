package net.syretra.game.client.screen;

/**
 * A screen that plays its music track once instead of looping it (the ending).
 */
public interface SingleTrackScreen {
}
