/*
 * Selects the intro page; TextScene treats ANIMATION and TEXT3 the same.
 */
package net.syretra.game.hunters.intro;

public enum PageType {
    ANIMATION, TEXT1, TEXT2, TEXT3;
}
