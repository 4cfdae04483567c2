package net.syretra.app.launcher;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.syretra.errordialog.ErrorDialog;
import net.syretra.game.app.GameContext;
import net.syretra.game.app.settings.SettingsStore;

public class GameLauncherTest {

    /** Starts the game once for all tests, on the stand-in archive. */
    public static synchronized GameContext startedGame() throws Exception {
        if (GameContext.instance() == null) {
            SettingsStore.file = Files.createTempFile("settings", ".properties").toFile();
            GameLauncher.launch(new String[] { "../stubs/data/buildup" });
        }
        return GameContext.instance();
    }

    @Test
    void missingDataShowsTheErrorDialog() throws Exception {
        SettingsStore.file = Files.createTempFile("settings", ".properties").toFile();
        GameLauncher.launch(new String[] { Files.createTempDirectory("buildup").resolve("none").toString() });
        ErrorDialog dialog = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof ErrorDialog && frame.isVisible()) {
                dialog = (ErrorDialog) frame;
            }
        }
        assertNotNull(dialog);
        dialog.dispose();
    }

    @Test
    void dataPresentStartsTheGameAndShowsTheMapView() throws Exception {
        GameContext game = startedGame();
        assertNotNull(game);
        Path dir = Files.createTempDirectory("shots");
        game.requestScreenshot("map", dir);
        for (int i = 0; i < 200 && game.getLastScreenshot() == null; i++) {
            Thread.sleep(50);
        }
        BufferedImage shot = ImageIO.read(new File(dir.toFile(), game.getLastScreenshot()));
        boolean ground = false;
        for (int y = 0; y < shot.getHeight() && !ground; y++) {
            for (int x = 0; x < shot.getWidth() && !ground; x++) {
                ground = (shot.getRGB(x, y) & 0xFFFFFF) == 0x2E6B1F;
            }
        }
        assertTrue(ground, "the map view's ground is drawn");
    }
}
