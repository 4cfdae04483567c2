package net.syretra.game.hunters.screens;

import net.syretra.colors.ColorPalette;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.ui.layout.focus.FocusableItem;
import net.syretra.game.hunters.HuntersGame;

/**
 * Base class for the dialogs, like the game over screen or the exit screen.
 * 
 */
public abstract class BaseDialog extends FocusableItem {
  public BaseDialog() {
    // A 202 x 30 box; the two borders in drawFrame sit at insets 0 and 2.
    minX = 10 + 192;
    minY = 10 + 20;
    // Subclasses subtract 59 and 41 from screen positions to get dialog-local coordinates, so
    // change those numbers together with this offset.
    setOffset(59, 41, 320, 200);
    focused = true;
    enabled = false;
  }

  protected final void drawFrame(ImageBuffer buffer) {
    /* Fill the dialog area and draw a double border around it */
    int fillColor = HuntersGame.currentRgb;
    buffer.fillRect(0, 0, minX, minY, fillColor);
    buffer.drawRect(0, 0, minX, minY, ColorPalette.WHITE.getRGB());
    buffer.drawRect(2, 2, minX - 4, minY - 4, ColorPalette.WHITE.getRGB());
  }
}
