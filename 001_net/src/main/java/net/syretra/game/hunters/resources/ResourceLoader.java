package net.syretra.game.hunters.resources;

import java.io.File;
import java.io.IOException;

import com.garvitix.util.GameSystems;
import net.syretra.game.hunters.cellmap.CellMapLoader;
import net.syretra.game.hunters.config.ConfigManager;

/**
 * Handles the loading of resources such as palettes, graphics and cell maps.
 * 
 * It also checks if the original data files are available - in that case
 * additional palettes are read from the original files.
 * 
 */
public final class ResourceLoader {
  /* Flag telling if the data files are available */
  public static boolean hasOriginalData = false;

  public static void load() {
    File dir = ConfigManager.getConfig().getDataPath();

    // Only title.scm decides this flag, and it is set before loadPalettes, which reads it. The
    // other .scm files are assumed present, except bonus ones.
    if (new File(dir, "title.scm").exists()) {
      hasOriginalData = true;
    }

    // Order matters: palettes, then graphics, then cell maps. An IOException in one step skips the
    // rest and surfaces as an unchecked exception.
    try {
      PaletteLoader.loadPalettes(dir);
      GameSystems.loadGraphics(dir);
      CellMapLoader.loadCellMaps(dir);
    } catch (IOException e) {
      throw new RuntimeException("Error loading resources", e);
    }
  }
}
