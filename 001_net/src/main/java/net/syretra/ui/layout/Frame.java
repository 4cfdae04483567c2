/*
 * Paints its own background at buffer offset zero, then lays out and draws its child group; every
 * pointer event calls refresh before the group receives it.
 */
package net.syretra.ui.layout;

import net.syretra.display.raster.ImageBuffer;
import net.syretra.input.pointer.PointerView;

public abstract class Frame extends Widget {

    public final void draw(ImageBuffer buffer) {

        // Draw background
        buffer.setOffset(0, 0);
        this.paintContent(buffer);

        // Draw UI
        super.group.layout(0, 0, false);
        super.group.draw(buffer);
    }

    protected abstract void paintContent(ImageBuffer buffer);

    public final void onPointer(PointerView pointer) {
        this.refresh();
        super.group.pointerEvent(pointer);
    }

    protected abstract void refresh();
}
