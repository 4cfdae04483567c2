/*
 * Keyboard input source for InputManager, built on the LWJGL Keyboard event queue.
 * InputManager.setInputSource calls setBindings, which stores the key-code-to-KeyState map.
 * InputManager.update calls pollEvents and then advances every KeyState. pollEvents drains queued
 * keyboard events and converts each LWJGL key index to an AWT KeyEvent code. It sets the pending
 * flag of the bound KeyState and hands the event's character to every live CharListener. Listeners
 * are held only through weak references in a list whose monitor guards both pollEvents and
 * addListener.
 */
package net.syretra.engine.core.render.lwjgl;

import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.syretra.engine.core.input.CharListener;
import net.syretra.engine.core.input.KeyState;
import net.syretra.input.keys.KeyRouter;

import org.lwjgl.input.Keyboard;

/**
 * DisplaySurface creates one instance right after Display.create and passes it to InputManager, so
 * polling only starts once a window exists.
 */
public final class KeyboardInput implements KeyRouter {

  /**
   * Supplied by setBindings and read by pollEvents without a null check, so setBindings must be
   * called before the first pollEvents.
   */
  private Map keyMap;
  /**
   * Holds WeakReference objects whose referents are CharListener instances. TextInput registers
   * itself here from its constructor through InputManager.addCharListener, and this list does not
   * keep it reachable. Cleared entries are pruned lazily, only while an event is being dispatched.
   */
  private List listeners = new ArrayList();

  /**
   * 
   * @see net.syretra.input.keys.KeyRouter#setBindings(Map)
   */
  @Override
  public final void setBindings(Map keyMap) {
    // InputManager passes an unmodifiable view rather than a copy, so keys registered later
    // through registerKey are still found by pollEvents.
    this.keyMap = keyMap;

    // Without repeat events, holding a key yields one press event and one release event. Each
    // press therefore reaches the listeners once instead of repeating while the key is held.
    Keyboard.enableRepeatEvents(false);
  }

  /**
   * 
   * @see net.syretra.input.keys.KeyRouter#pollEvents()
   */
  @Override
  public final void pollEvents() {
    // Counts events handled in this call and caps the work done per frame at 50.
    int eventCount = 0;

    // The count is checked before next(), so an event past the 50th stays queued for the next call.
    while (eventCount < 50 && Keyboard.next()) {
      int lwjglCode = Keyboard.getEventKey();
      // Keys missing from the switch keep 0, for example the right-hand Shift, Control and Alt
      // keys. Such a key matches a binding only if something registered code 0, but its character
      // is still sent to the listeners.
      int keyCode = 0;

      // Translates LWJGL key constants into the KeyEvent codes used by InputManager bindings. Letters
      // become their upper-case character code (KEY_A becomes 65), and digits become 48 to 57.
      // KEY_RETURN becomes 10, KEY_SPACE 32 and KEY_ESCAPE 27, which match the default confirm
      // and cancel registrations.
      switch (lwjglCode) {
        case Keyboard.KEY_0:
          keyCode = KeyEvent.VK_0;
          break;
        case Keyboard.KEY_1:
          keyCode = KeyEvent.VK_1;
          break;
        case Keyboard.KEY_2:
          keyCode = KeyEvent.VK_2;
          break;
        case Keyboard.KEY_3:
          keyCode = KeyEvent.VK_3;
          break;
        case Keyboard.KEY_4:
          keyCode = KeyEvent.VK_4;
          break;
        case Keyboard.KEY_5:
          keyCode = KeyEvent.VK_5;
          break;
        case Keyboard.KEY_6:
          keyCode = KeyEvent.VK_6;
          break;
        case Keyboard.KEY_7:
          keyCode = KeyEvent.VK_7;
          break;
        case Keyboard.KEY_8:
          keyCode = KeyEvent.VK_8;
          break;
        case Keyboard.KEY_9:
          keyCode = KeyEvent.VK_9;
          break;
        case Keyboard.KEY_A:
          keyCode = KeyEvent.VK_A;
          break;
        case Keyboard.KEY_ADD:
          keyCode = KeyEvent.VK_ADD;
          break;
        case Keyboard.KEY_APOSTROPHE:
          keyCode = KeyEvent.VK_QUOTE;
          break;
        case Keyboard.KEY_AT:
          keyCode = KeyEvent.VK_AT;
          break;
        case Keyboard.KEY_B:
          keyCode = KeyEvent.VK_B;
          break;
        // VK_BACK_SPACE is 8, the same value TextInput treats as delete when it arrives as a
        // character.
        case Keyboard.KEY_BACK:
          keyCode = KeyEvent.VK_BACK_SPACE;
          break;
        case Keyboard.KEY_BACKSLASH:
          keyCode = KeyEvent.VK_BACK_SLASH;
          break;
        case Keyboard.KEY_C:
          keyCode = KeyEvent.VK_C;
          break;
        case Keyboard.KEY_CAPITAL:
          keyCode = KeyEvent.VK_CAPS_LOCK;
          break;
        case Keyboard.KEY_CIRCUMFLEX:
          keyCode = KeyEvent.VK_CIRCUMFLEX;
          break;
        case Keyboard.KEY_COLON:
          keyCode = KeyEvent.VK_COLON;
          break;
        case Keyboard.KEY_COMMA:
          keyCode = KeyEvent.VK_COMMA;
          break;
        case Keyboard.KEY_CONVERT:
          keyCode = KeyEvent.VK_CONVERT;
          break;
        case Keyboard.KEY_D:
          keyCode = KeyEvent.VK_D;
          break;
        case Keyboard.KEY_DECIMAL:
          keyCode = KeyEvent.VK_DECIMAL;
          break;
        case Keyboard.KEY_DELETE:
          keyCode = KeyEvent.VK_DELETE;
          break;
        case Keyboard.KEY_DIVIDE:
          keyCode = KeyEvent.VK_DIVIDE;
          break;
        case Keyboard.KEY_DOWN:
          keyCode = KeyEvent.VK_DOWN;
          break;
        case Keyboard.KEY_E:
          keyCode = KeyEvent.VK_E;
          break;
        case Keyboard.KEY_END:
          keyCode = KeyEvent.VK_END;
          break;
        case Keyboard.KEY_EQUALS:
          keyCode = KeyEvent.VK_EQUALS;
          break;
        case Keyboard.KEY_ESCAPE:
          keyCode = KeyEvent.VK_ESCAPE;
          break;
        case Keyboard.KEY_F:
          keyCode = KeyEvent.VK_F;
          break;
        case Keyboard.KEY_F1:
          keyCode = KeyEvent.VK_F1;
          break;
        case Keyboard.KEY_F10:
          keyCode = KeyEvent.VK_F10;
          break;
        case Keyboard.KEY_F11:
          keyCode = KeyEvent.VK_F11;
          break;
        case Keyboard.KEY_F12:
          keyCode = KeyEvent.VK_F12;
          break;
        case Keyboard.KEY_F13:
          keyCode = KeyEvent.VK_F13;
          break;
        case Keyboard.KEY_F14:
          keyCode = KeyEvent.VK_F14;
          break;
        case Keyboard.KEY_F15:
          keyCode = KeyEvent.VK_F15;
          break;
        case Keyboard.KEY_F2:
          keyCode = KeyEvent.VK_F2;
          break;
        case Keyboard.KEY_F3:
          keyCode = KeyEvent.VK_F3;
          break;
        case Keyboard.KEY_F4:
          keyCode = KeyEvent.VK_F4;
          break;
        case Keyboard.KEY_F5:
          keyCode = KeyEvent.VK_F5;
          break;
        case Keyboard.KEY_F6:
          keyCode = KeyEvent.VK_F6;
          break;
        case Keyboard.KEY_F7:
          keyCode = KeyEvent.VK_F7;
          break;
        case Keyboard.KEY_F8:
          keyCode = KeyEvent.VK_F8;
          break;
        case Keyboard.KEY_F9:
          keyCode = KeyEvent.VK_F9;
          break;
        case Keyboard.KEY_G:
          keyCode = KeyEvent.VK_G;
          break;
        // The grave key maps to the dead-key code VK_DEAD_GRAVE, so a binding made with
        // VK_BACK_QUOTE will not match it.
        case Keyboard.KEY_GRAVE:
          keyCode = KeyEvent.VK_DEAD_GRAVE;
          break;
        case Keyboard.KEY_H:
          keyCode = KeyEvent.VK_H;
          break;
        case Keyboard.KEY_HOME:
          keyCode = KeyEvent.VK_HOME;
          break;
        case Keyboard.KEY_I:
          keyCode = KeyEvent.VK_I;
          break;
        case Keyboard.KEY_INSERT:
          keyCode = KeyEvent.VK_INSERT;
          break;
        case Keyboard.KEY_J:
          keyCode = KeyEvent.VK_J;
          break;
        case Keyboard.KEY_K:
          keyCode = KeyEvent.VK_K;
          break;
        case Keyboard.KEY_KANA:
          keyCode = KeyEvent.VK_KANA;
          break;
        case Keyboard.KEY_KANJI:
          keyCode = KeyEvent.VK_KANJI;
          break;
        case Keyboard.KEY_L:
          keyCode = KeyEvent.VK_L;
          break;
        case Keyboard.KEY_LBRACKET:
          keyCode = KeyEvent.VK_OPEN_BRACKET;
          break;
        // Only the left Control, Alt, Meta and Shift keys appear in this switch. Bindings on
        // VK_CONTROL, VK_ALT, VK_META or VK_SHIFT therefore react to the left-hand keys alone.
        case Keyboard.KEY_LCONTROL:
          keyCode = KeyEvent.VK_CONTROL;
          break;
        case Keyboard.KEY_LEFT:
          keyCode = KeyEvent.VK_LEFT;
          break;
        case Keyboard.KEY_LMENU:
          keyCode = KeyEvent.VK_ALT;
          break;
        case Keyboard.KEY_LMETA:
          keyCode = KeyEvent.VK_META;
          break;
        case Keyboard.KEY_LSHIFT:
          keyCode = KeyEvent.VK_SHIFT;
          break;
        case Keyboard.KEY_M:
          keyCode = KeyEvent.VK_M;
          break;
        case Keyboard.KEY_MINUS:
          keyCode = KeyEvent.VK_MINUS;
          break;
        case Keyboard.KEY_MULTIPLY:
          keyCode = KeyEvent.VK_MULTIPLY;
          break;
        case Keyboard.KEY_N:
          keyCode = KeyEvent.VK_N;
          break;
        // LWJGL calls Page Down KEY_NEXT and Page Up KEY_PRIOR, hence the differing names here and
        // at the KEY_PRIOR case.
        case Keyboard.KEY_NEXT:
          keyCode = KeyEvent.VK_PAGE_DOWN;
          break;
        case Keyboard.KEY_NOCONVERT:
          keyCode = KeyEvent.VK_NONCONVERT;
          break;
        case Keyboard.KEY_NUMLOCK:
          keyCode = KeyEvent.VK_NUM_LOCK;
          break;
        case Keyboard.KEY_NUMPAD0:
          keyCode = KeyEvent.VK_NUMPAD0;
          break;
        case Keyboard.KEY_NUMPAD1:
          keyCode = KeyEvent.VK_NUMPAD1;
          break;
        case Keyboard.KEY_NUMPAD2:
          keyCode = KeyEvent.VK_NUMPAD2;
          break;
        case Keyboard.KEY_NUMPAD3:
          keyCode = KeyEvent.VK_NUMPAD3;
          break;
        case Keyboard.KEY_NUMPAD4:
          keyCode = KeyEvent.VK_NUMPAD4;
          break;
        case Keyboard.KEY_NUMPAD5:
          keyCode = KeyEvent.VK_NUMPAD5;
          break;
        case Keyboard.KEY_NUMPAD6:
          keyCode = KeyEvent.VK_NUMPAD6;
          break;
        case Keyboard.KEY_NUMPAD7:
          keyCode = KeyEvent.VK_NUMPAD7;
          break;
        case Keyboard.KEY_NUMPAD8:
          keyCode = KeyEvent.VK_NUMPAD8;
          break;
        case Keyboard.KEY_NUMPAD9:
          keyCode = KeyEvent.VK_NUMPAD9;
          break;
        case Keyboard.KEY_O:
          keyCode = KeyEvent.VK_O;
          break;
        case Keyboard.KEY_P:
          keyCode = KeyEvent.VK_P;
          break;
        case Keyboard.KEY_PAUSE:
          keyCode = KeyEvent.VK_PAUSE;
          break;
        case Keyboard.KEY_PERIOD:
          keyCode = KeyEvent.VK_PERIOD;
          break;
        case Keyboard.KEY_PRIOR:
          keyCode = KeyEvent.VK_PAGE_UP;
          break;
        case Keyboard.KEY_Q:
          keyCode = KeyEvent.VK_Q;
          break;
        case Keyboard.KEY_R:
          keyCode = KeyEvent.VK_R;
          break;
        case Keyboard.KEY_RBRACKET:
          keyCode = KeyEvent.VK_CLOSE_BRACKET;
          break;
        case Keyboard.KEY_RETURN:
          keyCode = KeyEvent.VK_ENTER;
          break;
        case Keyboard.KEY_RIGHT:
          keyCode = KeyEvent.VK_RIGHT;
          break;
        case Keyboard.KEY_S:
          keyCode = KeyEvent.VK_S;
          break;
        case Keyboard.KEY_SCROLL:
          keyCode = KeyEvent.VK_SCROLL_LOCK;
          break;
        case Keyboard.KEY_SEMICOLON:
          keyCode = KeyEvent.VK_SEMICOLON;
          break;
        case Keyboard.KEY_SLASH:
          keyCode = KeyEvent.VK_SLASH;
          break;
        case Keyboard.KEY_SPACE:
          keyCode = KeyEvent.VK_SPACE;
          break;
        case Keyboard.KEY_STOP:
          keyCode = KeyEvent.VK_STOP;
          break;
        case Keyboard.KEY_SUBTRACT:
          keyCode = KeyEvent.VK_SUBTRACT;
          break;
        case Keyboard.KEY_T:
          keyCode = KeyEvent.VK_T;
          break;
        case Keyboard.KEY_TAB:
          keyCode = KeyEvent.VK_TAB;
          break;
        case Keyboard.KEY_U:
          keyCode = KeyEvent.VK_U;
          break;
        case Keyboard.KEY_UNDERLINE:
          keyCode = KeyEvent.VK_UNDERSCORE;
          break;
        case Keyboard.KEY_UP:
          keyCode = KeyEvent.VK_UP;
          break;
        case Keyboard.KEY_V:
          keyCode = KeyEvent.VK_V;
          break;
        case Keyboard.KEY_W:
          keyCode = KeyEvent.VK_W;
          break;
        case Keyboard.KEY_X:
          keyCode = KeyEvent.VK_X;
          break;
        case Keyboard.KEY_Y:
          keyCode = KeyEvent.VK_Y;
          break;
        case Keyboard.KEY_Z:
          // As the last case, this needs no break; any case added after it must add one here to
          // avoid falling through.
          keyCode = KeyEvent.VK_Z;
      }

      // Stays null when keyCode has no binding, and the assignment inside the condition leaves the
      // pending flags untouched.
      KeyState state = null;

      // keyCode is autoboxed to an Integer here, which matches the keys InputManager stores. Only
      // the pending flag changes; getDown reflects it after the next advance.
      if ((state = (KeyState) this.keyMap.get(keyCode)) != null) {
        // getEventKeyState is true for a press and false for a release. A press and release within
        // one poll leave pending false, so a key tapped faster than one update is never seen as
        // down.
        state.setPending(Keyboard.getEventKeyState());
      }

      // Every event enters this block, whether or not its key had a binding.
      synchronized (this.listeners) {
        Iterator iter = this.listeners.iterator();

        for (; iter.hasNext();) {
          WeakReference ref = (WeakReference) iter.next();
          // The referent is read once into a local so that the null check and the call act on the
          // same object even if collection happens in between.
          CharListener listener = (CharListener) ref.get();

          if (listener != null) {
            // Release events and keys that produce no printable character are delivered too. A
            // listener must therefore filter the characters itself, as TextInput does with its
            // allowed set and length limit.
            listener.onChar(Keyboard.getEventCharacter());
          } else {
            // Removing through the iterator keeps the loop valid. Calling listeners.remove here
            // would make the ArrayList iterator throw ConcurrentModificationException on the next
            // step.
            iter.remove();
          }
        }

        // Incremented once per event, after all listeners have run, so the 50-event cap counts
        // events rather than listener calls.
        eventCount++;
      }
    }
  }

  /**
   * 
   * @see net.syretra.input.keys.KeyRouter#addListener(WeakReference)
   */
  @Override
  public final void addListener(WeakReference ref) {
    // Shares the lock with pollEvents so a listener added from another thread cannot disturb the
    // iteration.
    synchronized (this.listeners) {
      // There is no duplicate check. Registering the same listener twice through InputManager
      // creates two WeakReference entries, so that listener receives each character twice.
      this.listeners.add(ref);
    }
  }
}
