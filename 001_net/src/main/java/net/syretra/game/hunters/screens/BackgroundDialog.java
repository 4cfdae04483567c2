/*
 * Prompts for a background number of at most two digits and hands it to the level player. onChar
 * accepts digits, Backspace removes the last one, and Enter passes the input through
 * GameSystems.parseIntOrMinus with -1 as its second argument. Escape resets HuntersGame.currentRgb
 * to baseRgb and passes -1. While the dialog has focus, key mappings are disabled, and onBlur
 * turns them back on. The typed digits are drawn in colour 7 of the current level's palette,
 * followed by an underscore cursor that refresh toggles.
 */
package net.syretra.game.hunters.screens;

import java.awt.event.KeyEvent;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceLoader;

/**
 * Input dialog for selecting a new background.
 * 
 */
public final class BackgroundDialog extends BaseDialog {
  private LevelPlayer levelPlayer;

  private long lastBlinkTime = System.currentTimeMillis();

  /**
   * Flipped by refresh; paintContent draws the cursor only while true.
   */
  private boolean cursorVisible = true;

  private String input = "";

  public BackgroundDialog(final LevelPlayer levelPlayer) {
    this.levelPlayer = levelPlayer;
  }

  @Override
  protected final void paintContent(ImageBuffer buffer) {
    super.drawFrame(buffer);
    String msg1;
    int column;
    final BitmapFont font = BitmapFont.DEFAULT;

    msg1 = Messages.getMessage("dialog.backgroundChange.header");
    column = 0;
    // Centres on a 40-column grid. For example, a 20-character header starts at column 10, and a
    // header of 40 or more characters starts at column 0.
    if (msg1.length() < 40) {
      column = (40 - msg1.length()) / 2;
    }
    // Subtracting 59 and 41, the offset BaseDialog passes to setOffset, turns grid positions into
    // dialog-local pixels.
    font.draw(buffer, msg1, (column * font.getCharWidth()) - 59,
        ((6 * font.getCharHeight()) - 41), HuntersGame.secondRgb);

    String msg2 = Messages.getMessage("dialog.backgroundChange.choice");
    font.draw(buffer, msg2, (9 * font.getCharWidth()) - 59,
        ((7 * font.getCharHeight()) - 41), HuntersGame.secondRgb);

    int[] currPal;
    int color;

    // Without the original data files the fallback layout palette is used. Either map is keyed by
    // HuntersGame.currentLevel, and index 7 gives the input colour.
    if (ResourceLoader.hasOriginalData) {
      currPal = Palettes.scmPalettes.get(HuntersGame.currentLevel);
      color = currPal[7];
    } else {
      currPal = Palettes.layoutPalettes.get(HuntersGame.currentLevel);
      color = currPal[7];
    }

    // The input begins one character after the end of the choice prompt on the same row.
    font.draw(buffer, input,
        (9 * font.getCharWidth()) - 59 + ((msg2.length() + 1) * font.getCharWidth()),
        ((7 * font.getCharHeight()) - 41), color);

    // With 0 or 1 digits the cursor sits where the next digit goes. With 2 digits (full) it stays
    // on the second digit, at offset 1.
    if (cursorVisible) {
      font.draw(buffer,
          "_",
          (9 * font.getCharWidth()) - 59
              + ((msg2.length() + 1) * font.getCharWidth())
              + ((input.length() < 2 ? input.length() : input.length() - 1) * font.getCharWidth()),
          ((7 * font.getCharHeight()) - 41), color);
    }
  }

  @Override
  protected final void refresh() {
    // Blinks by wall-clock time, toggling every 600 ms whatever the refresh rate.
    if ((System.currentTimeMillis() - lastBlinkTime) > 600) {
      lastBlinkTime = System.currentTimeMillis();
      cursorVisible = !cursorVisible;
    }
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
  public final void onKeyDown(int keyCode) {
    // Backspace on empty input does nothing.
    if (keyCode == KeyEvent.VK_BACK_SPACE && input.length() > 0) {
      input = input.substring(0, input.length() - 1);
    } else if (keyCode == KeyEvent.VK_ENTER) {
      levelPlayer.selectBackground(this, GameSystems.parseIntOrMinus(input, -1));
    } else if (keyCode == KeyEvent.VK_ESCAPE) {
      HuntersGame.currentRgb = HuntersGame.baseRgb;
      levelPlayer.selectBackground(this, -1);
    }
  }

  @Override
  public final void onChar(char keyChar) {
    // Non-digits and a third digit are dropped, which keeps the input within 0 to 99.
    if (Character.isDigit(keyChar) && input.length() < 2) {
      input = input + String.valueOf(keyChar);
    }
  }
}
