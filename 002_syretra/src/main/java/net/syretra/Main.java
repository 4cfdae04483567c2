/*
 * Program entry point that hands the command-line arguments straight to GameLauncher.launch.
 */
package net.syretra;

import net.syretra.app.launcher.GameLauncher;

public class Main {
    public static void main(String[] args) {
        GameLauncher.launch(args);
    }
}
