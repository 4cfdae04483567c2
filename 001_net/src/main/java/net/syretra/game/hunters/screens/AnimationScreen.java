/*
 * Plays a looping frame animation in a 50 by 50 box and ends it once, in one of two ways. refresh
 * ends it after 360 ticks, or onKeyDown ends it on a key press that arrives after 60 ticks. The
 * finished flag guards both paths, so levelPlayer.finish runs at most once. After that, refresh
 * stops advancing and painting keeps showing the current frame.
 */
package net.syretra.game.hunters.screens;

import net.syretra.colors.ColorPalette;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.display.raster.PixelBuffer;
import net.syretra.ui.layout.focus.FocusableItem;
import net.syretra.game.hunters.HuntersGame;
import net.syretra.game.hunters.level.LevelPlayer;

/**
 * Small animation box that finishes after a timeout or a key press.
 * 
 */
public final class AnimationScreen extends FocusableItem {
    private LevelPlayer levelPlayer;
    private PixelBuffer[] frames;
    private int frameIndex = 0;
    private int tick = 0;
    private int frameTicks = 0;
    private boolean finished = false;

    public AnimationScreen(final LevelPlayer levelPlayer, final int offsetX, final int offsetY,
            final PixelBuffer[] frames) {
        this.levelPlayer = levelPlayer;
        this.frames = frames;
        minX = 50;
        minY = 50;
        setOffset(offsetX, offsetY, 320, 200);
        focused = false;
        enabled = false;
    }

    @Override
    protected final void refresh() {
        if (!finished) {
            // At one tick per refresh, 360 refreshes end the animation, which is 40 frame steps at
            // 9 ticks each.
            if (++tick >= 360) {
                finished = true;
                levelPlayer.finish();
                return;
            }

            // The frame advances every 9 refreshes and wraps to 0 after the last frame.
            if (++frameTicks == 9) {
                frameTicks = 0;
                if (++frameIndex >= frames.length) {
                    frameIndex = 0;
                }
            }
        }
    }

    @Override
    protected final void paintContent(final ImageBuffer buffer) {
        final int fillColor = HuntersGame.currentRgb;
        buffer.fillRect(0, 0, minX, minY, fillColor);
        buffer.drawRect(0, 0, minX, minY, ColorPalette.WHITE.getRGB());
        // Drawn at 1,1 so the frame sits just inside the white border.
        buffer.draw(frames[frameIndex], 1, 1);
    }

    @Override
    public final void onKeyDown(int keyCode) {
        // Key presses during the first 60 ticks are ignored.
        if (!finished && tick >= 60) {
            finished = true;
            levelPlayer.finish();
        }
    }
}
