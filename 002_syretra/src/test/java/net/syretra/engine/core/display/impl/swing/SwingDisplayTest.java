/*
 * Checks SwingDisplay's mode switching, and that a display disposed and initialised again shows on
 * a new canvas that has a buffer strategy. Each test gets a fresh display, which is disposed after
 * it.
 */
package net.syretra.engine.core.display.impl.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.syretra.render.FullScreenMode;

class SwingDisplayTest {

    private final SwingDisplay display = new SwingDisplay();

    @AfterEach
    void close() {
        display.dispose();
    }

    @Test
    void theModeAskedForLastIsAppliedBeforeShow() {
        display.init();
        display.setMode(FullScreenMode.WINDOWED);
        // Only the last mode asked for before applyMode takes effect.
        display.setMode(FullScreenMode.NONE);
        display.applyMode();
        assertEquals(FullScreenMode.NONE, display.getMode());
        display.setMode(FullScreenMode.WINDOWED);
        display.applyMode();
        assertEquals(FullScreenMode.WINDOWED, display.getMode());
    }

    @Test
    void shownAgainAfterDisposeDrawsToTheNewCanvas() {
        display.init();
        display.show();
        display.dispose();
        display.init();
        display.show();
        Canvas canvas = null;
        // Takes the canvas from the first component of a visible frame's content pane; if several
        // frames are visible, the last one found is used.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                canvas = (Canvas) ((JFrame) frame).getContentPane().getComponent(0);
            }
        }
        assertNotNull(canvas.getBufferStrategy());
    }
}
