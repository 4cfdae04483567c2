/*
 * Shows two help pages in turn, built from the message keys dialog.help.0 and dialog.help.1. The
 * first key press moves to the second page. The next one closes the dialog, resuming the level
 * when a level player was given and dismissing the focus item otherwise. Key mappings are off
 * while it has focus.
 */
package net.syretra.game.hunters.screens;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;

/**
 * Dialog for the help screens.
 * 
 */
public final class HelpDialog extends BaseDialog {
    private LevelPlayer levelPlayer;

    /**
     * 0 or 1. It is appended to the message key, so each value selects its own text.
     */
    private int page = 0;

    /**
     * With no level player, closing the dialog dismisses it instead of
     * returning to a level.
     */
    public HelpDialog() {
    }

    public HelpDialog(final LevelPlayer levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    @Override
    protected final void paintContent(ImageBuffer buffer) {
        super.drawFrame(buffer);
        final BitmapFont font = BitmapFont.DEFAULT;
        String[] msgParts;
        String msgPart;
        int column;

        // Re-read on every paint, so the new text appears on the next paint after the page
        // changes.
        msgParts = Messages.splitParts(Messages.getMessage("dialog.help." + page));

        for (int i = 0; i < msgParts.length; i++) {
            msgPart = msgParts[i];
            column = 0;
            if (msgPart.length() < 40) {
                column = (40 - msgPart.length()) / 2;
            }

            font.draw(buffer, msgPart, (column * font.getCharWidth()) - 59,
                    ((i * font.getCharHeight()) + (6 * font.getCharHeight())) - 41,
                    HuntersGame.secondRgb);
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

    @Override
    public final void onKeyDown(final int keyCode) {
        // Any key counts, so two presses of any keys close the help.
        if (page == 0) {
            page++;
        } else if (page > 0) {
            if (levelPlayer == null) {
                GameSystems.dismissFocusItem(this);
            } else {
                this.levelPlayer.resume(this);
            }
        }
    }
}
