package net.syretra.game.hunters.intro;

/**
 * Scenes set unlocked once ticks reach their threshold; none of them clears it.
 */
public final class Progress {

    public int ticks;

    public boolean unlocked;

    public Progress() {
        super();
    }
}
