/*
 * Program entry point; it only calls Launcher.launch() and returns.
 */
package net.syretra;

import net.syretra.game.hunters.Launcher;

public class Main {

  public static void main(String[] args) {
    Launcher.launch();
  }

}
