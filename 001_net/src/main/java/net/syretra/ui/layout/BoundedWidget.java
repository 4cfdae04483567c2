/*
 * Holds a widget's origin, size, visibility and enabled flag, and derives a chain of rectangles
 * from them when layout runs. draw refuses to paint until layout has run once, then hands off to
 * the subclass's paint. pointerEvent recomputes the hover flag against the hit area from the last
 * layout before passing the pointer to handlePointer. Callers must therefore lay out a visible
 * widget before drawing it, and subclasses supply paint and handlePointer.
 */
package net.syretra.ui.layout;

import java.awt.Point;

import net.syretra.display.raster.PixelBuffer;
import net.syretra.input.pointer.PointerView;

/** Base class of components with the notion of position and size.
 * 
 */
public abstract class BoundedWidget implements Sizable {

    private int originY;
    private int originX;
    private int width;
    private int height;

    private boolean visible = true;
    private boolean enabled = true;

    // Position relative to the parent plus origin
    private Rect bounds = new Rect();
    private Rect screenBounds = new Rect();
    // Area tested against the pointer
    private Rect hitArea = new Rect();
    private Rect innerBounds = new Rect();
    private Rect contentBounds = new Rect();
    // Anchors
    private Anchor anchorOne = new Anchor(this);
    private Anchor anchorTwo = new Anchor(this);
    // Set until the layout has been calculated
    private boolean layoutDirty = true;

    private boolean hovered;

    /**
     * Default constructor.
     */
    public BoundedWidget() {
    }

    /**
     * Constructor,
     * 
     * Sets the origin and the size fields
     */
    public BoundedWidget(int x, int y, int width, int height) {

        this.originX = x;
        this.originY = y;
        this.width = width;
        this.height = height;
    }

    public void clearHover() {

        hovered = false;
    }

    public final void draw(PixelBuffer buffer) {

        if (visible) {

            if (layoutDirty) {
                // Thrown on the first draw of a visible widget that has never been laid out;
                // nothing here sets layoutDirty back to true, so one layout call is enough.
                throw new IllegalStateException("Recalculation of layout needed");
            } else {
                paint(buffer);
            }
        }
    }

    protected abstract void paint(PixelBuffer buffer);

    /* EVENTS */
    /** Event dispatched when an input cursor is detected.
     * 
     * @param pointer
     * 	Current click information.
     */
    public final void pointerEvent(PointerView pointer) {

        // A disabled or hidden widget still forwards the pointer to handlePointer, after clearing
        // hover and any state that a subclass's clearHover override resets.
        if (!enabled || !visible) {

            clearHover();
            handlePointer(pointer);
        } else {

            hovered = false;
            if (pointer != null) {

                Point p = pointer.getPosition();

                // Half-open test: with hitArea at (10,10) and a 20x5 size, x from 10 to 29 and y
                // from 10 to 14 count as hovering.
                if (p.x >= hitArea.x && p.y >= hitArea.y && p.x < hitArea.x + width && p.y < hitArea.y + height) {

                    hovered = true;
                }
            }

            handlePointer(pointer);
        }
    }

    protected abstract void handlePointer(PointerView pointer);

    /* LAYOUT */

    public void layout(final int x, final int y, boolean force) {

        // A hidden widget keeps its previous bounds and its dirty flag.
        if (!visible) {

            return;
        }

        // Without force, a widget that was laid out once keeps its bounds even if the parent
        // offset passed in later changes.
        if (this.layoutDirty || force) {

            // Relative offset to the parent component
            bounds.x = x + originX;
            bounds.y = y + originY;

            screenBounds.x = bounds.x;
            screenBounds.y = bounds.y;

            hitArea.x = screenBounds.x;
            hitArea.y = screenBounds.y;

            innerBounds.x = hitArea.x;
            innerBounds.y = hitArea.y;

            contentBounds.x = innerBounds.x;
            contentBounds.y = innerBounds.y;

            // Size
            contentBounds.width = width;
            contentBounds.height = height;

            // Inner area
            innerBounds.width = 0 + contentBounds.width;
            innerBounds.height = 0 + contentBounds.height;

            hitArea.width = 0 + innerBounds.width;
            hitArea.height = 0 + innerBounds.height;

            // Screen area
            screenBounds.width = 0 + hitArea.width;
            screenBounds.height = 0 + hitArea.height;

            this.bounds.width = screenBounds.width;
            this.bounds.height = screenBounds.height;

            // Commit changes
            layoutDirty = false;
        }
    }

    /* PROPERTIES */

    public final int getOriginY() {

        return originY;
    }

    public final int getOriginX() {

        return originX;
    }

    public final boolean isVisible() {

        return visible;
    }

    public final boolean isEnabled() {

        return enabled;
    }

    public final boolean isHovered() {

        return hovered;
    }

    /**
     * Returns the live rectangle rather than a copy, so a caller that changes it alters hit
     * testing until the next layout.
     */
    public final Rect getHitArea() {

        return hitArea;
    }

    public final Rect getContentBounds() {

        return contentBounds;
    }
}
