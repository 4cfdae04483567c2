/*
 * Before starting the game, creates default config.dat and hscore.dat files in the working
 * directory when they are missing, then runs a new GoldfinGame. Existing files are left untouched;
 * a failed write propagates as IOException, while a failed close is ignored.
 */
package net.syretra.game.goldfin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import net.syretra.render.RenderException;

public class Goldfin {

	public static void main(String[] args) throws IOException,
			RenderException {
	  File cfg;
		Writer wrt;
	  File hscore;

		// Check if a config.dat exists, if not create one
		cfg = new File("config.dat");
		// Written only when the file is absent; the six values go one per line, in this order.
		if (!cfg.exists()) {
			wrt = new FileWriter("config.dat");
			try {
			  wrt.write("50\n");
			  wrt.write("3\n");
			  wrt.write("0\n");
			  wrt.write("1\n");
			  wrt.write("6\n");
			  wrt.write("10\n");
			  wrt.flush();
			} finally {
			  try {
				 wrt.close();
			  } catch (final IOException e) {
         // Ignore
			  }
			}
		}

    // Check if a hscore.dat exists, if not create one
    hscore = new File("hscore.dat");
	  // Writes ten pairs of lines, each a name followed by a score of 0.
	  if (!hscore.exists()) {
	    wrt = new FileWriter("hscore.dat");
      try {
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.write("Niemand\n");
        wrt.write("0\n");
        wrt.flush();
      } finally {
        try {
          wrt.close();
        } catch (final IOException e) {
         // Ignore
        }
      }
	  }

	  // Reached only if both file checks and any writes finished without throwing.
	  new GoldfinGame().runGame();
	}
}
