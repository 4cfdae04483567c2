package net.syretra.game.goldfin;

import net.syretra.engine.core.input.CharListener;
import net.syretra.engine.core.input.InputManager;

/**
 * This class can be used to check for certain key sequences being entered by
 * the user. The sequences are also called "Cheat Codes".
 *
 * <p>A CheatCodeDetector instance listens to all typed characters and buffers
 * related data in order to detect cheat codes.</p>
 *
 * <p>When a cheat code has been detected, its state will be toggled.
 * For example, if a CheatCodeDetector has detected a cheat code 4 times, its
 * cheat code state will be off again. If it were detected 5 times, its cheat
 * code state is on, and so on.</p>
 *
 */
public final class CheatCodeDetector implements
    CharListener {
  /** States whether this CheatCodeDetector is enabled. */
  private boolean enabled;

  /** Progress of cheat code 'goldfin ist super'. */
  private int goldfinProgress;

  /** Progress of cheat code 'ich liebe gold'. */
  private int ichProgress;

  /** Toggle state of cheat code 'goldfin ist super'. */
  private boolean goldfinToggled;

  /** Toggle state of cheat code 'ich liebe gold'. */
  private boolean ichToggled;

  /**
   * Registers itself with InputManager on construction; detection stays off until
   * setEnabled(true).
   */
  public CheatCodeDetector() {
    super();

    this.enabled = false;
    this.goldfinProgress = 0;
    this.ichProgress = 0;
    this.goldfinToggled = false;
    this.ichToggled = false;

    InputManager.addCharListener(this);
  }

  @Override
  public final void onChar(final char c) {
    // Characters typed while disabled are ignored and leave progress unchanged.
    if (this.enabled) {
      // Cheat Code: goldfin ist super
      if ((c == 'g') || (c == 'G')) this.goldfinProgress = 1;
      // Each step checks the progress left by the lines above it, so one character advances this
      // code at most one step; a letter used twice, like 'i' at steps 5 and 8, cannot skip ahead.
      if (((c == 'o') || (c == 'O')) && (this.goldfinProgress == 1)) this.goldfinProgress = 2;
      if (((c == 'l') || (c == 'L')) && (this.goldfinProgress == 2)) this.goldfinProgress = 3;
      if (((c == 'd') || (c == 'D')) && (this.goldfinProgress == 3)) this.goldfinProgress = 4;
      if (((c == 'f') || (c == 'F')) && (this.goldfinProgress == 4)) this.goldfinProgress = 5;
      if (((c == 'i') || (c == 'I')) && (this.goldfinProgress == 5)) this.goldfinProgress = 6;
      if (((c == 'n') || (c == 'N')) && (this.goldfinProgress == 6)) this.goldfinProgress = 7;
      if (((c == ' ')              ) && (this.goldfinProgress == 7)) this.goldfinProgress = 8;
      if (((c == 'i') || (c == 'I')) && (this.goldfinProgress == 8)) this.goldfinProgress = 9;
      if (((c == 's') || (c == 'S')) && (this.goldfinProgress == 9)) this.goldfinProgress = 10;
      if (((c == 't') || (c == 'T')) && (this.goldfinProgress == 10)) this.goldfinProgress = 11;
      if (((c == ' ')              ) && (this.goldfinProgress == 11)) this.goldfinProgress = 12;
      if (((c == 's') || (c == 'S')) && (this.goldfinProgress == 12)) this.goldfinProgress = 13;
      if (((c == 'u') || (c == 'U')) && (this.goldfinProgress == 13)) this.goldfinProgress = 14;
      if (((c == 'p') || (c == 'P')) && (this.goldfinProgress == 14)) this.goldfinProgress = 15;
      if (((c == 'e') || (c == 'E')) && (this.goldfinProgress == 15)) this.goldfinProgress = 16;
      // Completion resets progress to 0, so the next toggle needs the whole phrase again.
      if (((c == 'r') || (c == 'R')) && (this.goldfinProgress == 16)) {
        this.goldfinProgress = 0;
        this.goldfinToggled = !this.goldfinToggled;
      } // Fully typed, toggle!

      // Cheat Code: ich liebe gold
      if (((c == 'i') || (c == 'I')) && (this.ichProgress != 5)) this.ichProgress = 1; // No restart in progress 5, where 'i' continues "li"
      if (((c == 'c') || (c == 'C')) && (this.ichProgress == 1)) this.ichProgress = 2;
      if (((c == 'h') || (c == 'H')) && (this.ichProgress == 2)) this.ichProgress = 3;
      if (((c == ' ')              ) && (this.ichProgress == 3)) this.ichProgress = 4;
      if (((c == 'l') || (c == 'L')) && (this.ichProgress == 4)) this.ichProgress = 5;
      // Must come after the restart on 'i' above, which skips progress 5 so that this step stays
      // reachable; in any other state an 'i' restarts the code.
      if (((c == 'i') || (c == 'I')) && (this.ichProgress == 5)) this.ichProgress = 6;
      if (((c == 'e') || (c == 'E')) && (this.ichProgress == 6)) this.ichProgress = 7;
      if (((c == 'b') || (c == 'B')) && (this.ichProgress == 7)) this.ichProgress = 8;
      if (((c == 'e') || (c == 'E')) && (this.ichProgress == 8)) this.ichProgress = 9;
      if (((c == ' ')              ) && (this.ichProgress == 9)) this.ichProgress = 10;
      if (((c == 'g') || (c == 'G')) && (this.ichProgress == 10)) this.ichProgress = 11;
      if (((c == 'o') || (c == 'O')) && (this.ichProgress == 11)) this.ichProgress = 12;
      if (((c == 'l') || (c == 'L')) && (this.ichProgress == 12)) this.ichProgress = 13;
      if (((c == 'd') || (c == 'D')) && (this.ichProgress == 13)) {
        this.ichProgress = 0;
        this.ichToggled = !this.ichToggled;
      } // Fully typed, toggle!
    }
  }

  /**
   * True after an odd number of completions of 'goldfin ist super'.
   */
  public final boolean getGoldfinToggled() {
    return this.goldfinToggled;
  }

  /**
   * True after an odd number of completions of 'ich liebe gold'.
   */
  public final boolean getIchToggled() {
    return this.ichToggled;
  }

  /**
   * Sets the enabled state of this CheatCodeDetector.
   */
  public final void setEnabled(final boolean enabled) {
    // Disabling keeps partial progress, so a half-typed code resumes when re-enabled.
    this.enabled = enabled;
  }
}
