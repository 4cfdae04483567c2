package net.syretra.ui.stack;

import java.util.ArrayDeque;
import java.util.Deque;

import com.garvitix.util.GameSystems;
import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.InputManager;
import net.syretra.input.pointer.PointerView;
import net.syretra.ui.layout.Panel;

/**
 * A stack of controllers. Only the top one receives input and is drawn.
 */
public final class ScreenStack extends Panel {

    /**
     * Active screens.
     */
    private Deque stack = new ArrayDeque();

    /**
     * Creates a new screen stack panel.
     * @param inputManager Input manager
     */
    public ScreenStack(final InputManager inputManager) {
        super(inputManager);
    }

    /**
     * Forwards pointer input to the top screen. The top screen gets null
     * instead while the handler dispatcher has a pending widget or a focus item holds the pointer.
     */
    @Override
    public final void dispatchPointer(final PointerView pointer) {
        if (!stack.isEmpty()) {
            // While either a pending widget or a focused item is present, the top screen is still
            // called but with null, so every screen's onPointer must accept a null pointer.
            if (GameSystems.getPendingWidget() != null || GameSystems.getFocusedItem() != null) {
                ((ScreenState) stack.peek()).onPointer(null);
                return;
            }
            ((ScreenState) stack.peek()).onPointer(pointer);
        }
    }

    @Override
    public final void paintContent(final ImageBuffer buffer) {
        if (!stack.isEmpty()) {
            // The buffer is cleared to 0 before the top screen draws, so nothing from the previous
            // frame shows through where the screen leaves pixels untouched.
            buffer.fill(0);
            ((ScreenState) stack.peek()).draw(buffer);
        }
    }

    public final boolean hasScreens() {
        if (!stack.isEmpty()) {
            return true;
        }
        return false;
    }

    public final void clear() {
        // After clearing, pointer, paint and key calls all do nothing until a screen is pushed
        // again.
        stack.clear();
    }

    /**
     * @return Topmost state on the stack.
     */
    public final ScreenState peek() {
        // Returns null on an empty stack, so callers must check before using the result.
        if (stack.isEmpty()) {
            return null;
        }
        return (ScreenState) stack.peek();
    }

    public final void push(final ScreenState state) {
        // Pushes onto the head, so the newest screen is the one peek returns and the only one that
        // gets input and is drawn.
        stack.push(state);
    }

    // Forward events on to the state
    @Override
    public final void keyTyped(final char ch) {
        ScreenState top;
        if ((top = peek()) != null) {
            top.onChar(ch);
        }
    }

    @Override
    public final void keyPressed(final int keyCode) {
        ScreenState top;
        if ((top = peek()) != null) {
            top.onKeyDown(keyCode);
        }
    }

    @Override
    public final void keyReleased(final int keyCode) {
        ScreenState top;
        if ((top = peek()) != null) {
            top.onKeyUp(keyCode);
        }
    }

    @Override
    public final void onKeyDown(final int keyCode) {
    }

    @Override
    public final void onKeyUp(final int keyCode) {
    }
}
