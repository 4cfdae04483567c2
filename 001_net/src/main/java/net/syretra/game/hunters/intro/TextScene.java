/*
 * Shows one of three intro text pages and raises the shared unlock flag after a page-specific tick
 * count. setPage must run before render, because it loads the lines, starting row and colour that
 * render reads, and textLines starts out null.
 */
package net.syretra.game.hunters.intro;

import net.syretra.colors.ColorPalette;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.game.hunters.resources.Palettes;
import net.syretra.game.hunters.resources.ResourceLoader;
import net.syretra.i18n.Messages;
import net.syretra.ui.font.BitmapFont;

public final class TextScene extends Scene {

    private PageType currentType = PageType.TEXT1;

    private int textStartLine;

    private String[] textLines;

    private int textColor;

    public TextScene(Progress progress) {
        super(progress);
    }

    @Override
    public final void setPage(PageType type) {
        this.currentType = type;
        // Only TEXT1 and TEXT2 are named here, so ANIMATION and TEXT3 both fall to the default and
        // show page 3.
        switch (this.currentType) {
            case TEXT1:
                this.textStartLine = 4;
                this.textLines = Messages.splitParts(Messages.getMessage(
                        "title.page1"));
                // Both palettes are read at the same index, 5, so only the choice of table depends
                // on hasOriginalData.
                this.textColor = (ResourceLoader.hasOriginalData) ? Palettes.menuPalette[5] : Palettes.identityColors[5];
                break;
            case TEXT2:
                this.textStartLine = 3;
                this.textLines = Messages.splitParts(Messages.getMessage(
                        "title.page2"));
                this.textColor = (ResourceLoader.hasOriginalData) ? Palettes.menuPalette[5] : Palettes.identityColors[5];
                break;
            default:
                this.textStartLine = 2;
                this.textLines = Messages.splitParts(Messages.getMessage(
                        "title.page3"));
                this.textColor = (ResourceLoader.hasOriginalData) ? Palettes.menuPalette[2] : Palettes.identityColors[2];
                break;
        }
    }

    @Override
    public final void update() {
        // Thresholds grow by page: 600 ticks, then 900, then 2700 for the default page. The check
        // repeats on every call, but only the first crossing changes anything.
        switch (this.currentType) {
            case TEXT1:
                if (this.progress.ticks >= 600) {
                    this.progress.unlocked = true;
                }
                break;
            case TEXT2:
                if (this.progress.ticks >= 900) {
                    this.progress.unlocked = true;
                }
                break;
            default:
                if (this.progress.ticks >= 2700) {
                    this.progress.unlocked = true;
                }
                break;
        }
    }

    @Override
    public final void render(ImageBuffer screen) {
        screen.drawRectCorners(0, 0, 319, 199, ColorPalette.WHITE.getRGB());
        // The second outline is inset by 2 on every side inside the first.
        screen.drawRectCorners(2, 2, 317, 197, ColorPalette.WHITE.getRGB());

        BitmapFont font = BitmapFont.DEFAULT;
        for (int i = 0; i < this.textLines.length; i++) {
            // center lines shorter than the 40-column screen width
            int xCenter = 0;
            if (this.textLines[i].length() < 40) {
                // Integer division rounds down, so a 30-character line starts at column 5 and a
                // 31-character line at column 4. Lines of 40 or more characters start at column 0.
                xCenter = (40 - this.textLines[i].length()) / 2;
            }
            // The row is textStartLine plus the line number, so on TEXT1 the first line sits 4
            // character heights down. Columns become pixels through the character width.
            font.draw(screen, this.textLines[i], 0 + xCenter * font.getCharWidth(), 0
                    + i * font.getCharHeight()
                    + this.textStartLine * font.getCharHeight(), this.textColor);
        }
    }
}
