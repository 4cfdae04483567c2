/*
 * Asks the exit question and routes the answer by key. Escape or N declines, Y accepts, and any
 * other key is ignored. With a level player, both answers go to answerExit. Without one, declining
 * removes the dialog from focus and accepting stops the game. Each part of the dialog.exit message
 * is drawn centred on its own row from text row 6 down, in the highlight colour.
 */
package net.syretra.game.hunters.screens;

import java.awt.event.KeyEvent;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;

/**
 * Dialog for the exit question.
 * 
 */
public final class ExitDialog extends BaseDialog {
    /**
     * Null when the no-argument constructor is used; onKeyDown branches on this.
     */
    private LevelPlayer levelPlayer;

    /**
     * Without a level player the dialog works on its own: declining dismisses it and
     * accepting quits the game.
     */
    public ExitDialog() {
    }

    public ExitDialog(final LevelPlayer levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    @Override
    protected final void paintContent(final ImageBuffer buffer) {
        super.drawFrame(buffer);
        final BitmapFont font = BitmapFont.DEFAULT;
        String[] msgParts;
        String msgPart;
        int column;

        msgParts = Messages.splitParts(Messages.getMessage("dialog.exit"));

        // Part i goes on text row 6 + i. Each part is centred on the 40-column grid and shifted
        // back by the 59,41 dialog offset.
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

    /**
     * Key mappings stay off while the question has focus and return in onBlur.
     */
    @Override
    protected final void onFocus() {
        GameSystems.disableKeyMappings();
    }

    @Override
    protected final void onBlur() {
        GameSystems.enableKeyMappings();
    }

    @Override
    public final void onKeyDown(final int keyCode) {
        if (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_N) {
            if (levelPlayer == null) {
                GameSystems.dismissFocusItem(this);
            } else {
                // false tells the level player the exit was declined. Y passes true.
                this.levelPlayer.answerExit(this, false);
            }
        } else if (keyCode == KeyEvent.VK_Y) {
            if (levelPlayer == null) {
                // Stops the whole game, not just the dialog.
                HuntersGame.getInstance().stop();
            } else {
                this.levelPlayer.answerExit(this, true);
            }
        }
    }
}
