/*
 * Shows the pause message centred from text row 6 in the third colour, and resumes the level only
 * when Escape is pressed. Every other key is ignored while it has focus, because key mappings are
 * disabled until onBlur turns them back on.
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
 * Dialog for displaying 'pause'.
 * 
 */
public final class PauseDialog extends BaseDialog {
    private LevelPlayer levelPlayer;

    public PauseDialog(final LevelPlayer levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    @Override
    protected final void paintContent(final ImageBuffer buffer) {
        super.drawFrame(buffer);
        final BitmapFont font = BitmapFont.DEFAULT;
        String[] msgParts;
        String msgPart;
        int column;

        // Multi-part messages take one row each, for example parts 0 and 1 on text rows 6 and 7.
        msgParts = Messages.splitParts(Messages.getMessage("dialog.pause"));

        for (int i = 0; i < msgParts.length; i++) {
            msgPart = msgParts[i];
            column = 0;

            if (msgPart.length() < 40) {
                column = (40 - msgPart.length()) / 2;
            }

            font.draw(buffer, msgPart, (column * font.getCharWidth()) - 59,
                    ((i * font.getCharHeight()) + (6 * font.getCharHeight())) - 41,
                    HuntersGame.thirdRgb);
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
        // Only Escape unpauses. Other keys leave the dialog up.
        if (keyCode == KeyEvent.VK_ESCAPE) {
            levelPlayer.resume(this);
        }
    }
}
