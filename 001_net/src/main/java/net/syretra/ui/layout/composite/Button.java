/*
 * Tracks a press that starts inside the hit area and, when button 1 is released inside that area,
 * notifies each registered ButtonListener. handlePointer recomputes the pressed and clicked flags
 * on every event and then delivers any pending notification. paint chooses one of four images by
 * state and draws nothing when no suitable image is set.
 */
package net.syretra.ui.layout.composite;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import net.syretra.display.raster.PixelBuffer;
import net.syretra.input.pointer.PointerView;
import net.syretra.ui.layout.BoundedWidget;
import net.syretra.ui.layout.Rect;

/** Generic button component.
 * 
 */
public final class Button extends BoundedWidget {

    /**
     * Holds ButtonListener objects; a listener added twice is kept once, and the notification
     * order follows HashSet iteration rather than the order of registration.
     */
    private Set listeners = new HashSet();

    private final String label;

    private PixelBuffer normalImage;
    private PixelBuffer pressedImage;
    private PixelBuffer hoverImage;
    private PixelBuffer disabledImage;

    // Press started inside the button
    private boolean pressed;
    private boolean notifyPending;

    // Button held down after a press inside it
    private boolean clicked;

    /**
     * Constructor.
     */
    public Button() {

        this(null, 0, 0, 0, 0, null, null, null, null);
    }

    /** Constructor. */
    public Button(String label) {

        this(label, 0, 0, 0, 0, null, null, null, null);
    }

    /**
     * Constructor.
     */
    private Button(String label, int x, int y, int width, int height, PixelBuffer normalPixels,
            PixelBuffer pressedPixels, PixelBuffer hoverPixels, PixelBuffer disabledPixels) {

        super(0, 0, 0, 0);

        this.label = label;

        this.normalImage = null;
        this.pressedImage = null;
        this.hoverImage = null;
        this.disabledImage = null;
    }

    /* EVENEMENT */
    /**
     * Dispatch the event clicked.
     * 
     */
    @Override
    public final void handlePointer(PointerView pointer) {

        if (this.isEnabled() && this.isVisible()) {
            
            // clicked is true only for an event in which button 1 is held inside the area after a
            // press that began there.
            this.clicked = false;

            if (pointer == null) {

                this.pressed = false;
            } else {

                Point point = pointer.getPosition();
                net.syretra.input.Button button = pointer.getButton(1);

                if (button == null) {
                    this.pressed = false;
                } else {
                    // A button that is neither held nor just released cancels any earlier press,
                    // so the button has to be held down continuously for the click to count.
                    if (!button.isPressed() && !button.isJustReleased()) {
                        this.pressed = false;
                    }

                    Rect hitArea = super.getHitArea();

                    // Trace: a press inside sets pressed, later held events set clicked, and the
                    // just-released event inside queues a notification. A release outside the area
                    // sends nothing, and the next event clears pressed.
                    if (point.x >= hitArea.x && point.y >= hitArea.y && point.x < hitArea.x + hitArea.width
                            && point.y < hitArea.y + hitArea.height) {

                        if (button.isJustPressed()) {
                            this.pressed = true;
                        }

                        if (button.isPressed() && pressed) {

                            this.clicked = true;
                        }

                        if (button.isJustReleased() && pressed) {

                            requestNotify();
                        }
                    }
                }
            }
        }

        // This block sits outside the enabled check, so a notification queued through
        // requestNotify is delivered on the next pointer event even while the button is disabled
        // or hidden.
        if (notifyPending) {

            notifyPending = false;
            
            for (Object object : this.listeners) {

                ((ButtonListener)object).onButton(this);
            }
        }
    }

    @Override
    public final void clearHover() {

        super.clearHover();
        // Dropping the press state means a button that becomes hidden or disabled cannot complete
        // a click it had started.
        this.clicked = false;
        this.pressed = false;
    }

    public final void requestNotify() {

        this.notifyPending = true;
    }

    @Override
    public final void paint(PixelBuffer d) {

        Rect area = super.getContentBounds();

        // Use different images based on the current state of the button
        if (!isEnabled() && disabledImage != null) {
          d.draw(disabledImage, area.x, area.y);
        } else if (isEnabled() && this.clicked && pressedImage != null) {
          d.draw(pressedImage, area.x, area.y);
        } else if (isEnabled() && isHovered() && hoverImage != null) {
          d.draw(hoverImage, area.x, area.y);
        } else if (normalImage != null) {
            d.draw(normalImage, area.x, area.y);
        }
    }

    public final void addListener(ButtonListener buttonListener) {

        synchronized (this.listeners) {

            this.listeners.add(buttonListener);
        }
    }

    public final String getLabel() {

        return this.label;
    }
}
