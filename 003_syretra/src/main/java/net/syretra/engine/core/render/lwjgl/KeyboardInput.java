package net.syretra.engine.core.render.lwjgl;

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
 * Bridges LWJGL keyboard events to the engine: key presses go into the bound KeyState objects, and
 * typed characters go to weakly held CharListeners.
 */
public final class KeyboardInput implements KeyRouter {

  /**
   * Supplied by setBindings and read by reset without a null check, so setBindings must be called
   * before the first reset.
   */
  private Map keyMap;
  /**
   * Holds WeakReference objects wrapping CharListeners. Guarded by synchronizing on the list
   * itself.
   */
  private List listeners = new ArrayList();

  /**
   * 
   * @see net.syretra.input.keys.KeyRouter#setBindings(Map)
   */
  @Override
  public final void setBindings(Map keyMap) {
    this.keyMap = keyMap;

    // With repeat turned off, holding a key gives one press event and one release event rather
    // than a stream of presses.
    Keyboard.enableRepeatEvents(false);
  }

  /**
   * 
   * @see net.syretra.input.keys.KeyRouter#reset()
   */
  @Override
  public final void reset() {
    // Each call handles at most 50 events, which bounds the work done in one frame.
    int eventCount = 0;

    // The count is checked before next(), so an event past the 50th stays queued for the next call.
    while (eventCount < 50 && Keyboard.next()) {
      int lwjglCode = Keyboard.getEventKey();
      // Keys not listed in the switch keep code 0, so any binding registered for 0 receives every
      // unlisted key.
      int keyCode = 0;

      // Translates LWJGL key constants into the codes used by InputManager bindings. Letters
      // become their upper-case character code (KEY_A is 65), and digits become 48 to 57.
      // KEY_RETURN is 10, KEY_SPACE is 32 and KEY_ESCAPE is 27, which match the default confirm
      // and cancel registrations.
      switch (lwjglCode) {
        case Keyboard.KEY_0:
          keyCode = 48;
          break;
        case Keyboard.KEY_1:
          keyCode = 49;
          break;
        case Keyboard.KEY_2:
          keyCode = 50;
          break;
        case Keyboard.KEY_3:
          keyCode = 51;
          break;
        case Keyboard.KEY_4:
          keyCode = 52;
          break;
        case Keyboard.KEY_5:
          keyCode = 53;
          break;
        case Keyboard.KEY_6:
          keyCode = 54;
          break;
        case Keyboard.KEY_7:
          keyCode = 55;
          break;
        case Keyboard.KEY_8:
          keyCode = 56;
          break;
        case Keyboard.KEY_9:
          keyCode = 57;
          break;
        case Keyboard.KEY_A:
          keyCode = 65;
          break;
        case Keyboard.KEY_ADD:
          keyCode = 107;
          break;
        case Keyboard.KEY_APOSTROPHE:
          keyCode = 222;
          break;
        case Keyboard.KEY_AT:
          keyCode = 512;
          break;
        case Keyboard.KEY_B:
          keyCode = 66;
          break;
        case Keyboard.KEY_BACK:
          keyCode = 8;
          break;
        case Keyboard.KEY_BACKSLASH:
          keyCode = 92;
          break;
        case Keyboard.KEY_C:
          keyCode = 67;
          break;
        case Keyboard.KEY_CAPITAL:
          keyCode = 20;
          break;
        case Keyboard.KEY_CIRCUMFLEX:
          keyCode = 514;
          break;
        case Keyboard.KEY_COLON:
          keyCode = 513;
          break;
        case Keyboard.KEY_COMMA:
          keyCode = 44;
          break;
        case Keyboard.KEY_CONVERT:
          keyCode = 28;
          break;
        case Keyboard.KEY_D:
          keyCode = 68;
          break;
        case Keyboard.KEY_DECIMAL:
          keyCode = 110;
          break;
        case Keyboard.KEY_DELETE:
          keyCode = 127;
          break;
        case Keyboard.KEY_DIVIDE:
          keyCode = 111;
          break;
        case Keyboard.KEY_DOWN:
          keyCode = 40;
          break;
        case Keyboard.KEY_E:
          keyCode = 69;
          break;
        case Keyboard.KEY_END:
          keyCode = 35;
          break;
        case Keyboard.KEY_EQUALS:
          keyCode = 61;
          break;
        case Keyboard.KEY_ESCAPE:
          keyCode = 27;
          break;
        case Keyboard.KEY_F:
          keyCode = 70;
          break;
        case Keyboard.KEY_F1:
          keyCode = 112;
          break;
        case Keyboard.KEY_F10:
          keyCode = 121;
          break;
        case Keyboard.KEY_F11:
          keyCode = 122;
          break;
        case Keyboard.KEY_F12:
          keyCode = 123;
          break;
        case Keyboard.KEY_F13:
          keyCode = 61440;
          break;
        case Keyboard.KEY_F14:
          keyCode = 61441;
          break;
        case Keyboard.KEY_F15:
          keyCode = 61442;
          break;
        case Keyboard.KEY_F2:
          keyCode = 113;
          break;
        case Keyboard.KEY_F3:
          keyCode = 114;
          break;
        case Keyboard.KEY_F4:
          keyCode = 115;
          break;
        case Keyboard.KEY_F5:
          keyCode = 116;
          break;
        case Keyboard.KEY_F6:
          keyCode = 117;
          break;
        case Keyboard.KEY_F7:
          keyCode = 118;
          break;
        case Keyboard.KEY_F8:
          keyCode = 119;
          break;
        case Keyboard.KEY_F9:
          keyCode = 120;
          break;
        case Keyboard.KEY_G:
          keyCode = 71;
          break;
        case Keyboard.KEY_GRAVE:
          keyCode = 128;
          break;
        case Keyboard.KEY_H:
          keyCode = 72;
          break;
        case Keyboard.KEY_HOME:
          keyCode = 36;
          break;
        case Keyboard.KEY_I:
          keyCode = 73;
          break;
        case Keyboard.KEY_INSERT:
          keyCode = 155;
          break;
        case Keyboard.KEY_J:
          keyCode = 74;
          break;
        case Keyboard.KEY_K:
          keyCode = 75;
          break;
        case Keyboard.KEY_KANA:
          keyCode = 21;
          break;
        case Keyboard.KEY_KANJI:
          keyCode = 25;
          break;
        case Keyboard.KEY_L:
          keyCode = 76;
          break;
        case Keyboard.KEY_LBRACKET:
          keyCode = 91;
          break;
        case Keyboard.KEY_LCONTROL:
          keyCode = 17;
          break;
        case Keyboard.KEY_LEFT:
          keyCode = 37;
          break;
        case Keyboard.KEY_LMENU:
          keyCode = 18;
          break;
        case Keyboard.KEY_LMETA:
          keyCode = 157;
          break;
        case Keyboard.KEY_LSHIFT:
          keyCode = 16;
          break;
        case Keyboard.KEY_M:
          keyCode = 77;
          break;
        case Keyboard.KEY_MINUS:
          keyCode = 45;
          break;
        case Keyboard.KEY_MULTIPLY:
          keyCode = 106;
          break;
        case Keyboard.KEY_N:
          keyCode = 78;
          break;
        case Keyboard.KEY_NEXT:
          keyCode = 34;
          break;
        case Keyboard.KEY_NOCONVERT:
          keyCode = 29;
          break;
        case Keyboard.KEY_NUMLOCK:
          keyCode = 144;
          break;
        case Keyboard.KEY_NUMPAD0:
          keyCode = 96;
          break;
        case Keyboard.KEY_NUMPAD1:
          keyCode = 97;
          break;
        case Keyboard.KEY_NUMPAD2:
          keyCode = 98;
          break;
        case Keyboard.KEY_NUMPAD3:
          keyCode = 99;
          break;
        case Keyboard.KEY_NUMPAD4:
          keyCode = 100;
          break;
        case Keyboard.KEY_NUMPAD5:
          keyCode = 101;
          break;
        case Keyboard.KEY_NUMPAD6:
          keyCode = 102;
          break;
        case Keyboard.KEY_NUMPAD7:
          keyCode = 103;
          break;
        case Keyboard.KEY_NUMPAD8:
          keyCode = 104;
          break;
        case Keyboard.KEY_NUMPAD9:
          keyCode = 105;
          break;
        case Keyboard.KEY_O:
          keyCode = 79;
          break;
        case Keyboard.KEY_P:
          keyCode = 80;
          break;
        case Keyboard.KEY_PAUSE:
          keyCode = 19;
          break;
        case Keyboard.KEY_PERIOD:
          keyCode = 46;
          break;
        case Keyboard.KEY_PRIOR:
          keyCode = 33;
          break;
        case Keyboard.KEY_Q:
          keyCode = 81;
          break;
        case Keyboard.KEY_R:
          keyCode = 82;
          break;
        case Keyboard.KEY_RBRACKET:
          keyCode = 93;
          break;
        case Keyboard.KEY_RETURN:
          keyCode = 10;
          break;
        case Keyboard.KEY_RIGHT:
          keyCode = 39;
          break;
        case Keyboard.KEY_S:
          keyCode = 83;
          break;
        case Keyboard.KEY_SCROLL:
          keyCode = 145;
          break;
        case Keyboard.KEY_SEMICOLON:
          keyCode = 59;
          break;
        case Keyboard.KEY_SLASH:
          keyCode = 47;
          break;
        case Keyboard.KEY_SPACE:
          keyCode = 32;
          break;
        case Keyboard.KEY_STOP:
          keyCode = 65480;
          break;
        case Keyboard.KEY_SUBTRACT:
          keyCode = 109;
          break;
        case Keyboard.KEY_T:
          keyCode = 84;
          break;
        case Keyboard.KEY_TAB:
          keyCode = 9;
          break;
        case Keyboard.KEY_U:
          keyCode = 85;
          break;
        case Keyboard.KEY_UNDERLINE:
          keyCode = 523;
          break;
        case Keyboard.KEY_UP:
          keyCode = 38;
          break;
        case Keyboard.KEY_V:
          keyCode = 86;
          break;
        case Keyboard.KEY_W:
          keyCode = 87;
          break;
        case Keyboard.KEY_X:
          keyCode = 88;
          break;
        case Keyboard.KEY_Y:
          keyCode = 89;
          break;
        case Keyboard.KEY_Z:
          keyCode = 90;
      }

      KeyState state = null;

      // keyCode is autoboxed to an Integer here, which matches the keys InputManager stores. Only
      // the pending flag changes; getDown reflects it after the next advance.
      if ((state = (KeyState) this.keyMap.get(keyCode)) != null) {
        // This is true for a press event and false for a release event.
        state.setPending(Keyboard.getEventKeyState());
      }

      // Listeners are called for every event, presses and releases alike, whether or not the key
      // is bound.
      synchronized (this.listeners) {
        Iterator iter = this.listeners.iterator();

        for (; iter.hasNext();) {
          WeakReference ref = (WeakReference) iter.next();
          CharListener listener = (CharListener) ref.get();

          if (listener != null) {
            listener.onChar(Keyboard.getEventCharacter());
          } else {
            // The listener has been collected, so its reference is dropped through the iterator
            // while iterating.
            iter.remove();
          }
        }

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
    // Shares the lock with reset so a listener added from another thread cannot disturb the
    // iteration.
    synchronized (this.listeners) {
      this.listeners.add(ref);
    }
  }
}
