// Plain stand-in for the game's missing statistics screen, which nothing opens.
package net.syretra.game.core.world.screen;

import net.syretra.engine.base.ui.screen.Screen;

/**
 * The statistics of the player's economy; the build menu bar only checks whether it is shown.
 */
public abstract class StatisticsScreen extends Screen {
}
