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
      Map map = this.keyMap;
      int lwjglCode = Keyboard.getEventKey();
      // Keys not listed in the switch keep code 0, so any binding registered for 0 receives every
      // unlisted key.
      int testCode = 0;

      // Translates LWJGL key constants into the codes used by InputManager bindings. Letters
      // become their upper-case character code (KEY_A is 65), and digits become 48 to 57.
      // KEY_RETURN is 10, KEY_SPACE is 32 and KEY_ESCAPE is 27, which match the default confirm
      // and cancel registrations.
      switch (lwjglCode) {
        case Keyboard.KEY_0:
          testCode = 48;
          break;
        case Keyboard.KEY_1:
          testCode = 49;
          break;
        case Keyboard.KEY_2:
          testCode = 50;
          break;
        case Keyboard.KEY_3:
          testCode = 51;
          break;
        case Keyboard.KEY_4:
          testCode = 52;
          break;
        case Keyboard.KEY_5:
          testCode = 53;
          break;
        case Keyboard.KEY_6:
          testCode = 54;
          break;
        case Keyboard.KEY_7:
          testCode = 55;
          break;
        case Keyboard.KEY_8:
          testCode = 56;
          break;
        case Keyboard.KEY_9:
          testCode = 57;
          break;
        case Keyboard.KEY_A:
          testCode = 65;
          break;
        case Keyboard.KEY_ADD:
          testCode = 107;
          break;
        case Keyboard.KEY_APOSTROPHE:
          testCode = 222;
          break;
        case Keyboard.KEY_AT:
          testCode = 512;
          break;
        case Keyboard.KEY_B:
          testCode = 66;
          break;
        case Keyboard.KEY_BACK:
          testCode = 8;
          break;
        case Keyboard.KEY_BACKSLASH:
          testCode = 92;
          break;
        case Keyboard.KEY_C:
          testCode = 67;
          break;
        case Keyboard.KEY_CAPITAL:
          testCode = 20;
          break;
        case Keyboard.KEY_CIRCUMFLEX:
          testCode = 514;
          break;
        case Keyboard.KEY_COLON:
          testCode = 513;
          break;
        case Keyboard.KEY_COMMA:
          testCode = 44;
          break;
        case Keyboard.KEY_CONVERT:
          testCode = 28;
          break;
        case Keyboard.KEY_D:
          testCode = 68;
          break;
        case Keyboard.KEY_DECIMAL:
          testCode = 110;
          break;
        case Keyboard.KEY_DELETE:
          testCode = 127;
          break;
        case Keyboard.KEY_DIVIDE:
          testCode = 111;
          break;
        case Keyboard.KEY_DOWN:
          testCode = 40;
          break;
        case Keyboard.KEY_E:
          testCode = 69;
          break;
        case Keyboard.KEY_END:
          testCode = 35;
          break;
        case Keyboard.KEY_EQUALS:
          testCode = 61;
          break;
        case Keyboard.KEY_ESCAPE:
          testCode = 27;
          break;
        case Keyboard.KEY_F:
          testCode = 70;
          break;
        case Keyboard.KEY_F1:
          testCode = 112;
          break;
        case Keyboard.KEY_F10:
          testCode = 121;
          break;
        case Keyboard.KEY_F11:
          testCode = 122;
          break;
        case Keyboard.KEY_F12:
          testCode = 123;
          break;
        case Keyboard.KEY_F13:
          testCode = 61440;
          break;
        case Keyboard.KEY_F14:
          testCode = 61441;
          break;
        case Keyboard.KEY_F15:
          testCode = 61442;
          break;
        case Keyboard.KEY_F2:
          testCode = 113;
          break;
        case Keyboard.KEY_F3:
          testCode = 114;
          break;
        case Keyboard.KEY_F4:
          testCode = 115;
          break;
        case Keyboard.KEY_F5:
          testCode = 116;
          break;
        case Keyboard.KEY_F6:
          testCode = 117;
          break;
        case Keyboard.KEY_F7:
          testCode = 118;
          break;
        case Keyboard.KEY_F8:
          testCode = 119;
          break;
        case Keyboard.KEY_F9:
          testCode = 120;
          break;
        case Keyboard.KEY_G:
          testCode = 71;
          break;
        case Keyboard.KEY_GRAVE:
          testCode = 128;
          break;
        case Keyboard.KEY_H:
          testCode = 72;
          break;
        case Keyboard.KEY_HOME:
          testCode = 36;
          break;
        case Keyboard.KEY_I:
          testCode = 73;
          break;
        case Keyboard.KEY_INSERT:
          testCode = 155;
          break;
        case Keyboard.KEY_J:
          testCode = 74;
          break;
        case Keyboard.KEY_K:
          testCode = 75;
          break;
        case Keyboard.KEY_KANA:
          testCode = 21;
          break;
        case Keyboard.KEY_KANJI:
          testCode = 25;
          break;
        case Keyboard.KEY_L:
          testCode = 76;
          break;
        case Keyboard.KEY_LBRACKET:
          testCode = 91;
          break;
        case Keyboard.KEY_LCONTROL:
          testCode = 17;
          break;
        case Keyboard.KEY_LEFT:
          testCode = 37;
          break;
        case Keyboard.KEY_LMENU:
          testCode = 18;
          break;
        case Keyboard.KEY_LMETA:
          testCode = 157;
          break;
        case Keyboard.KEY_LSHIFT:
          testCode = 16;
          break;
        case Keyboard.KEY_M:
          testCode = 77;
          break;
        case Keyboard.KEY_MINUS:
          testCode = 45;
          break;
        case Keyboard.KEY_MULTIPLY:
          testCode = 106;
          break;
        case Keyboard.KEY_N:
          testCode = 78;
          break;
        case Keyboard.KEY_NEXT:
          testCode = 34;
          break;
        case Keyboard.KEY_NOCONVERT:
          testCode = 29;
          break;
        case Keyboard.KEY_NUMLOCK:
          testCode = 144;
          break;
        case Keyboard.KEY_NUMPAD0:
          testCode = 96;
          break;
        case Keyboard.KEY_NUMPAD1:
          testCode = 97;
          break;
        case Keyboard.KEY_NUMPAD2:
          testCode = 98;
          break;
        case Keyboard.KEY_NUMPAD3:
          testCode = 99;
          break;
        case Keyboard.KEY_NUMPAD4:
          testCode = 100;
          break;
        case Keyboard.KEY_NUMPAD5:
          testCode = 101;
          break;
        case Keyboard.KEY_NUMPAD6:
          testCode = 102;
          break;
        case Keyboard.KEY_NUMPAD7:
          testCode = 103;
          break;
        case Keyboard.KEY_NUMPAD8:
          testCode = 104;
          break;
        case Keyboard.KEY_NUMPAD9:
          testCode = 105;
          break;
        case Keyboard.KEY_O:
          testCode = 79;
          break;
        case Keyboard.KEY_P:
          testCode = 80;
          break;
        case Keyboard.KEY_PAUSE:
          testCode = 19;
          break;
        case Keyboard.KEY_PERIOD:
          testCode = 46;
          break;
        case Keyboard.KEY_PRIOR:
          testCode = 33;
          break;
        case Keyboard.KEY_Q:
          testCode = 81;
          break;
        case Keyboard.KEY_R:
          testCode = 82;
          break;
        case Keyboard.KEY_RBRACKET:
          testCode = 93;
          break;
        case Keyboard.KEY_RETURN:
          testCode = 10;
          break;
        case Keyboard.KEY_RIGHT:
          testCode = 39;
          break;
        case Keyboard.KEY_S:
          testCode = 83;
          break;
        case Keyboard.KEY_SCROLL:
          testCode = 145;
          break;
        case Keyboard.KEY_SEMICOLON:
          testCode = 59;
          break;
        case Keyboard.KEY_SLASH:
          testCode = 47;
          break;
        case Keyboard.KEY_SPACE:
          testCode = 32;
          break;
        case Keyboard.KEY_STOP:
          testCode = 65480;
          break;
        case Keyboard.KEY_SUBTRACT:
          testCode = 109;
          break;
        case Keyboard.KEY_T:
          testCode = 84;
          break;
        case Keyboard.KEY_TAB:
          testCode = 9;
          break;
        case Keyboard.KEY_U:
          testCode = 85;
          break;
        case Keyboard.KEY_UNDERLINE:
          testCode = 523;
          break;
        case Keyboard.KEY_UP:
          testCode = 38;
          break;
        case Keyboard.KEY_V:
          testCode = 86;
          break;
        case Keyboard.KEY_W:
          testCode = 87;
          break;
        case Keyboard.KEY_X:
          testCode = 88;
          break;
        case Keyboard.KEY_Y:
          testCode = 89;
          break;
        case Keyboard.KEY_Z:
          testCode = 90;
      }

      KeyState state = null;

      // testCode is autoboxed to an Integer here, which matches the keys InputManager stores. Only
      // the pending flag changes; getDown reflects it after the next advance.
      if ((state = (KeyState) map.get(testCode)) != null) {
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
