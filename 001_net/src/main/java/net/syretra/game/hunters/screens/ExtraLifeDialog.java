/*
 * Flashes the extra-life message by moving it between two rows, then hands control back to the
 * level. refresh drives the blink and paintContent reads blinkPhase to pick the row.
 */
package net.syretra.game.hunters.screens;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;

/**
 * Flashing dialog for adding a new life.
 * 
 */
public final class ExtraLifeDialog extends BaseDialog {
  private LevelPlayer levelPlayer;

  /**
   * 0 or 1. Added to text row 6, it chooses the row the message is drawn on.
   */
  private int blinkPhase = 0;

  /**
   * Blinks left. It counts down when the phase returns to 0.
   */
  private int blinkCount = 4;

  private int blinkTicks = 0;

  public ExtraLifeDialog(final LevelPlayer levelPlayer) {
    this.levelPlayer = levelPlayer;
  }

  @Override
  protected final void paintContent(ImageBuffer buffer) {
    super.drawFrame(buffer);
    String msg;
    int column;
    final BitmapFont font = BitmapFont.DEFAULT;

    msg = Messages.getMessage("dialog.extraLife");
    column = 0;
    if (msg.length() < 40) {
      column = (40 - msg.length()) / 2;
    }
    font.draw(buffer, msg, (column * font.getCharWidth()) - 59,
        ((blinkPhase * font.getCharHeight()) + (6 * font.getCharHeight())) - 41,
        HuntersGame.highlightRgb);
  }

  @Override
  protected final void refresh() {
    // Once blinkCount reaches 0 this does nothing more, so resume(this) runs only once.
    if (blinkCount > 0) {
      blinkTicks++;

      // The phase flips on every 7th refresh, because the counter must exceed 6. Four blinks take
      // 8 flips, which is 56 refreshes.
      if (blinkTicks > 6) {
        blinkTicks = 0;

        if (blinkPhase == 0) {
          blinkPhase = 1;
        } else {
          blinkPhase = 0;
          blinkCount--;
        }

        if (blinkCount == 0) {
          levelPlayer.resume(this);
        }
      }
    }
  }
}
