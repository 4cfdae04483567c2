/*
 * Registers itself with the input manager on construction and reduces each raw pointer to either a
 * usable pointer or null before calling dispatchPointer. draw resets the buffer offset before the
 * subclass paints, and the key and button callbacks do nothing unless overridden.
 */
package net.syretra.ui.layout;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.InputManager;
import net.syretra.input.keymap.KeyInputListener;
import net.syretra.input.pointer.PointerListener;
import net.syretra.input.pointer.PointerView;

public abstract class Panel implements KeyInputListener, PointerListener {

    public Panel(InputManager inputManager) {
        // The listener is registered while the subclass constructor has not yet run.
        inputManager.addListener(this);
    }

    @Override
    public void onPress(int button) {
    }

    @Override
    public void onRelease(int button) {
    }

    /**
     * pointer must be non-null, because it is dereferenced before any check.
     */
    public final void onPointer(PointerView pointer) {
        // A pointer with no mouse present, no position or no buttons reaches subclasses as
        // null. Null therefore means "no usable pointer".
        if (!pointer.isMousePresent()
                || pointer.getPosition() == null
                || pointer.getButtonCount() == 0) {

            dispatchPointer(null);
        } else {
            dispatchPointer(pointer);
        }
    }

    public abstract void dispatchPointer(PointerView pointer);

    public final void draw(ImageBuffer buffer) {
        buffer.setOffset(0, 0);
        paintContent(buffer);
    }

    public abstract void paintContent(ImageBuffer buffer);

    @Override
    public void keyTyped(char ch) {
    }

    @Override
    public void keyPressed(int keyCode) {
    }

    @Override
    public void keyReleased(int keyCode) {
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
    }

}
