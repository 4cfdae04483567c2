package net.syretra.ui.handler;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.InputManager;
import net.syretra.input.pointer.PointerView;
import net.syretra.ui.layout.BoundedWidget;
import net.syretra.ui.layout.Panel;

/**
 * A host for a modal child screen.
 */
public final class HandlerDispatcher extends Panel {

    /**
     * Currently open screen.
     */
    private HandlerNode current;

    /**
     * Widget currently being pressed.
     */
    private BoundedWidget pending;

    /**
     * Creates an empty dispatcher.
     * 
     * @param inputManager Input manager
     */
    public HandlerDispatcher(final InputManager inputManager) {
        super(inputManager);
    }

    @Override
    public final void dispatchPointer(final PointerView ev) {
        // With no current screen, pointer input is dropped.
        if (current != null) {
            pending = null;
            if (ev != null) {
                pending = null;
            }
            // The screen gets null instead while a focus item holds the pointer
            if (GameSystems.getFocusedItem() != null) {
                // The screen is still called while a focus item holds the pointer, so its onPointer
                // must accept null.
                current.onPointer(null);
                return;
            }
            current.onPointer(ev);
        }
    }

    @Override
    public final void paintContent(final ImageBuffer pb) {
        // Unlike ScreenStack, the buffer is not cleared first, so the screen must cover every
        // pixel it needs or old content stays.
        if (current != null) {
            current.draw(pb);
        }
    }

    public final BoundedWidget getPending() {
        return pending;
    }

    public final void setCurrent(final HandlerNode current) {
        // Replaces the screen without notifying the old one; passing null closes it, and then
        // input and painting are skipped.
        this.current = current;
    }

    // Forward key input to the current screen.
    @Override
    public final void keyTyped(final char ch) {
        if (current != null) {
            current.onChar(ch);
        }
    }

    @Override
    public final void keyPressed(final int keyCode) {
        if (current != null) {
            current.onKeyDown(keyCode);
        }
    }

    @Override
    public final void keyReleased(final int keyCode) {
        if (current != null) {
            current.onKeyUp(keyCode);
        }
    }

    // Key down / up are ignored by the dispatcher.
    @Override
    public final void onKeyDown(final int keyCode) {

    }

    @Override
    public final void onKeyUp(final int keyCode) {

    }
}
