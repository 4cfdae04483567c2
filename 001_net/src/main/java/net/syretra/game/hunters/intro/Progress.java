package net.syretra.game.hunters.intro;

/**
 * Scenes set unlocked once score meets their threshold; none of them clears it.
 */
public final class Progress {

    public int score;

    public boolean unlocked;

    public Progress() {
        super();
    }
}
