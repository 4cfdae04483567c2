/*
 * Shows the game-over message, one centred row per part of dialog.gameOver starting at text row 6,
 * and asks the level player to retry on any key. Key mappings are disabled while it has focus and
 * restored on blur.
 */
package net.syretra.game.hunters.screens;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;

/**
 * Dialog for displaying the 'game over'-message.
 * 
 */
public final class GameOverDialog extends BaseDialog {
    private LevelPlayer levelPlayer;

    public GameOverDialog(final LevelPlayer levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    @Override
    protected final void paintContent(final ImageBuffer buffer) {
        super.drawFrame(buffer);
        final BitmapFont font = BitmapFont.DEFAULT;
        String[] msgParts;
        String msgPart;
        int column;

        // Each part is centred on the 40-column grid, so a 30-character part starts at column 5.
        msgParts = Messages.splitParts(Messages.getMessage("dialog.gameOver"));
        for (int i = 0; i < msgParts.length; i++) {
            msgPart = msgParts[i];
            column = 0;

            if (msgPart.length() < 40) {
                column = (40 - msgPart.length()) / 2;
            }

            font.draw(buffer, msgPart, (column * font.getCharWidth()) - 59,
                    ((i * font.getCharHeight()) + (6 * font.getCharHeight())) - 41,
                    HuntersGame.highlightRgb);
        }
    }

    @Override
    protected final void refresh() {
    }

    @Override
    protected final void onFocus() {
        GameSystems.disableKeyMappings();
    }

    @Override
    protected final void onBlur() {
        GameSystems.enableKeyMappings();
    }

    /**
     * Any key code triggers retry; there is no filtering.
     */
    @Override
    public final void onKeyDown(final int keyCode) {
        levelPlayer.retry();
    }
}
