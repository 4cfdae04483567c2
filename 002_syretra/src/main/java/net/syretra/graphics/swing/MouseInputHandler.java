/*
 * Turns AWT mouse events on one canvas into engine input: presses and releases update per-button
 * state, bindings and any input actions mapped to the button's name, while clicks, moves and wheel
 * turns go to every registered click listener under a lock on the inherited listener collection.
 * Pointer positions are divided by the inherited scale before they are stored or sent on. A bitmap
 * set by startDrag is drawn at the pointer minus its offset, and the system cursor is swapped for
 * a blank one while such a bitmap is set or the cursor is hidden. initDevices must run before any
 * button event, since it allocates the state array that setButtonState indexes.
 */
package net.syretra.graphics.swing;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.MouseInputListener;

import net.syretra.engine.core.display.image.Bitmap;
import net.syretra.engine.core.display.image.ImageBuffer;
import net.syretra.core.engine.simulation.Binding;
import net.syretra.core.engine.input.InputAction;
import net.syretra.core.engine.input.device.ButtonNames;
import net.syretra.core.engine.input.device.ClickListener;
import net.syretra.core.engine.input.device.InputDevice;
import net.syretra.core.engine.input.device.InputSetup;
import net.syretra.core.engine.input.device.InputSource;
import net.syretra.log.Logger;

/**
 * Input handler for a mouse pointer on a {@link Canvas}.
 */
public final class MouseInputHandler extends InputDevice
    implements MouseWheelListener, MouseInputListener {

  /**
   * Robot for moving the pointer, created on first use; stays null if creating
   * it failed.
   */
  private static Robot robot;

  /**
   * Set once Robot creation throws, so moveCursorTo stops retrying; it is static, so one failure
   * stops every handler from trying again.
   */
  private static boolean robotFailed;

  /**
   * Cursor to use for hiding the system cursor.
   */
  private Cursor emptyCursor;

  /**
   * {@link Canvas} the mouse is tracked on.
   */
  private final Canvas canvas;

  /**
   * Whether each mouse button is pressed, indexed by the button number.
   */
  private boolean[] buttonStates;

  /**
   * While null, currentPointer returns null, so drawDrag draws nothing and hasPointer reports
   * false.
   */
  private Bitmap dragBitmap;

  /**
   * Subtracted from the pointer so that this point of the bitmap sits under the pointer.
   */
  private Point dragOffset;

  /**
   * True between mouseEntered and mouseExited; read when a drag ends to decide whether the pointer
   * must be cleared.
   */
  private boolean pointerInside;

  /**
   * Set by any drag motion and cleared only when every button is up; while set, leaving the canvas
   * keeps the last pointer position.
   */
  private boolean dragging;

  /**
   * Create a {@link MouseInputHandler} from a given {@link Canvas}.
   * 
   * @param canvas
   *          the canvas the mouse is tracked on
   */
  public MouseInputHandler(Canvas canvas) {
    super();
    this.canvas = canvas;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    try {
      // A new ARGB image starts fully transparent, so a cursor made from it shows nothing; its
      // hotspot is the top-left corner.
      BufferedImage blank = new BufferedImage(16, 16,
          BufferedImage.TYPE_INT_ARGB);
      emptyCursor = toolkit.createCustomCursor(blank, new Point(0, 0),
          "empty");
    } catch (RuntimeException e) {
      // On failure emptyCursor stays null, and updateCursor then passes null, which
      // Component.setCursor treats as using the parent's cursor.
      Logger.log("Error creating empty cursor", e);
    }
  }

  @Override
  public final void initDevices(InputSetup setup) {
    super.initDevices(setup);
    int nButtons;
    // MouseInfo reports -1 when no mouse is present; the device is then marked unavailable and
    // gets zero-length arrays.
    if ((nButtons = MouseInfo.getNumberOfButtons()) == -1) {
      setup.setAvailable(false);
      nButtons = 0;
    } else {
      setup.setAvailable(true);
      // AWT numbers buttons from 1, so one extra slot lets the array index equal the button
      // number; three buttons give arrays of length 4.
      nButtons++;
    }
    buttonStates = new boolean[nButtons];
    Binding[] bindings = new Binding[nButtons];
    // Slot 0 gets no binding, matching the unused button number 0.
    for (int i = 1; i < bindings.length; i++) {
      bindings[i] = new Binding(i);
    }
    setup.setBindings(bindings);
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    // Any even click count counts as a double click, so a third click of a run is reported as a
    // single click and a fourth as a double again.
    if (event.getClickCount() % 2 == 0) {
      synchronized (listeners) {
        Iterator<ClickListener> it = listeners.iterator();
        while (it.hasNext()) {
          it.next().onDoubleClick(event.getButton());
        }
      }
    } else {
      synchronized (listeners) {
        Iterator<ClickListener> it = listeners.iterator();
        while (it.hasNext()) {
          it.next().onClick(event.getButton());
        }
      }
    }
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    // The same even-count rule marks the press as part of a double click in its binding.
    setButtonState(event.getButton(), true, event.getClickCount() % 2 == 0);
    synchronized (listeners) {
      Iterator<ClickListener> it = listeners.iterator();
      while (it.hasNext()) {
        it.next().onPress(event.getButton());
      }
    }
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
    setButtonState(event.getButton(), false, event.getClickCount() % 2 == 0);
    synchronized (listeners) {
      Iterator<ClickListener> it = listeners.iterator();
      while (it.hasNext()) {
        it.next().onRelease(event.getButton());
      }
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
    pointerInside = true;
    updatePointer(event.getPoint());
  }

  @Override
  public final void mouseExited(MouseEvent event) {
    pointerInside = false;
    // During a drag the pointer is kept after leaving the canvas; setButtonState clears it once
    // the last button comes up outside.
    if (!dragging) {
      updatePointer(null);
    }
  }

  @Override
  public final void mouseDragged(MouseEvent event) {
    dragging = true;
    updatePointer(event.getPoint());
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
    updatePointer(event.getPoint());
  }

  /**
   * Stores the pointer in scaled units, or null when outside, then sends the stored value to each
   * listener; with scale 2, canvas point (101, 40) becomes (50, 20) through integer division.
   */
  private void updatePointer(Point pos) {
    if (pos == null) {
      cursorState.setPointer(null);
    } else {
      cursorState.setPointer(new Point(pos.x / scale, pos.y / scale));
    }
    synchronized (listeners) {
      for (ClickListener listener : listeners) {
        listener.onMove(cursorState.getPointer());
      }
    }
  }

  @Override
  public final void mouseWheelMoved(MouseWheelEvent event) {
    synchronized (listeners) {
      Iterator<ClickListener> it = listeners.iterator();
      while (it.hasNext()) {
        // The AWT rotation is negated, so rolling the wheel away from the user, which AWT reports
        // as negative, reaches listeners as positive.
        it.next().onWheel(-event.getPreciseWheelRotation());
      }
    }
  }

  private void setButtonState(int button, boolean down, boolean doubleClick) {
    // Button numbers outside the range counted in initDevices are ignored.
    if (button < 0 || button >= buttonStates.length) {
      return;
    }
    buttonStates[button] = down;
    // A release ends the drag only if no button in the whole state array is still down.
    if (dragging && !down) {
      boolean stopDrag = true;
      for (boolean state : buttonStates) {
        if (state) {
          stopDrag = false;
          break;
        }
      }
      if (stopDrag) {
        dragging = false;
        if (!pointerInside) {
          updatePointer(null);
        }
      }
    }
    Binding[] bindings = cursorState.getBindings();
    bindings[button].setPressed(down);
    bindings[button].setDoubleClick(doubleClick);
    // The button's name is looked up in each button-binding map and in each input source's map,
    // and every action found takes the same pressed state.
    String name = ButtonNames.nameOf(button);
    for (Map map : (Collection<Map>) cursorState.getButtonBindings()
        .values()) {
      InputAction action;
      if ((action = (InputAction) map.get(name)) != null) {
        action.setPressed(down);
      }
    }
    Iterator it = cursorState.getSourceBindings().values().iterator();
    while (it.hasNext()) {
      Map map = (Map) it.next();
      for (Iterator sources = map.values().iterator(); sources.hasNext();) {
        InputSource source = (InputSource) sources.next();
        InputAction action;
        if ((action = (InputAction) source.getMap().get(name)) != null) {
          action.setPressed(down);
        }
      }
    }
  }

  @Override
  public final void drawDrag(ImageBuffer target) {
    Point pos;
    if ((pos = currentPointer()) != null) {
      target.draw(dragBitmap, pos.x - dragOffset.x, pos.y - dragOffset.y);
    }
  }

  @Override
  public final boolean hasPointer() {
    if (currentPointer() != null) {
      return true;
    }
    return false;
  }

  /**
   * Prefers an externally supplied pointer over the live mouse position, and gives null whenever
   * the cursor is hidden, no drag bitmap is set or no position exists; drawDrag and hasPointer
   * both rely on this.
   */
  private Point currentPointer() {
    Point pos;
    if (cursorState.isExternalPointer()) {
      pos = cursorState.getExternalPointer();
    } else {
      pos = getPointerPosition();
    }
    if (!cursorState.isHidden() && dragBitmap != null && pos != null) {
      return pos;
    }
    return null;
  }

  @Override
  public final boolean moveCursorTo(Point location) {
    // The Robot is created on the first call; after a failure every later call returns false at
    // once.
    if (robot == null && !robotFailed) {
      try {
        robot = new Robot();
      } catch (AWTException e) {
        e.printStackTrace();
        robotFailed = true;
      }
    }
    if (robot != null) {
      // The target is in scaled units and is checked against the canvas size divided by scale,
      // with the right and bottom edges included.
      if (location.x >= 0 && location.x <= canvas.getWidth() / scale
          && location.y >= 0 && location.y <= canvas.getHeight() / scale) {
        Point canPosScreen = canvas.getLocationOnScreen();
        int x = location.x * scale;
        int y = location.y * scale;
        Point canPos =
            new Point(x + canPosScreen.x, y + canPosScreen.y);
        robot.mouseMove(canPos.x, canPos.y);
        Point mousePosition;
        // The move counts only if the canvas then reports the pointer within 8 pixels of the
        // target on each axis; target (100, 50) at scale 2 aims at (200, 100), and a reported
        // (205, 98) passes and notifies listeners.
        if ((mousePosition = canvas.getMousePosition()) != null
            && Math.abs(x - mousePosition.x) <= 8
            && Math.abs(y - mousePosition.y) <= 8) {
          synchronized (listeners) {
            for (ClickListener listener : listeners) {
              listener.onMove(location);
            }
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public final void startDrag(Bitmap image, Point offset) {
    dragBitmap = image;
    dragOffset = offset;
    // While the cursor is hidden the bitmap is stored but dragging is not switched on.
    if (!cursorState.isHidden()) {
      enableDrag();
    }
  }

  @Override
  public final Point getPointerPosition() {
    Point pos;
    if ((pos = canvas.getMousePosition()) == null) {
      return null;
    }
    // Null whenever the canvas reports no mouse position, for example when the pointer is outside
    // it.
    return new Point(pos.x / scale, pos.y / scale);
  }

  @Override
  public final void enableDrag() {
    cursorState.setDragging(true);
    updateCursor();
  }

  @Override
  public final void disableDrag() {
    cursorState.setDragging(false);
    updateCursor();
  }

  private void updateCursor() {
    // The system cursor shows only when the cursor is not hidden and no drag bitmap is set;
    // otherwise the blank cursor is used so only the drawn bitmap is seen.
    if (!cursorState.isHidden() && dragBitmap == null) {
      canvas.setCursor(null);
    } else {
      canvas.setCursor(emptyCursor);
    }
  }

}
