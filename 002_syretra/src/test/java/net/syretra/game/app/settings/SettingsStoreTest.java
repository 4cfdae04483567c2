/*
 * Saves changed settings to a file and checks that they come back in a new SettingsValues after
 * the cached values are dropped. SettingsStore.file is pointed at a temporary folder for the test
 * and restored afterwards, so other tests keep the usual file.
 */
package net.syretra.game.app.settings;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.game.app.display.VideoMode;

class SettingsStoreTest {

    @TempDir
    File dir;

    /** Forgets the loaded values, as a new start of the game does. */
    private static void restart() throws Exception {
        // values is a static field, hence the null target object; clearing it makes the next
        // instance() load from the file again.
        Field values = SettingsStore.class.getDeclaredField("values");
        values.setAccessible(true);
        values.set(null, null);
    }

    @Test
    void savedSettingsAreReadBack() throws Exception {
        File saved = SettingsStore.file;
        try {
            SettingsStore.file = new File(dir, "settings.properties");
            restart();
            SettingsValues settings = SettingsStore.instance();
            settings.musicEnabled = false;
            settings.soundVolume = 0.25f;
            settings.confirmActions = Boolean.FALSE;
            settings.pathMode = PathMode.FAST;
            settings.videoMode = VideoMode.SVGA;
            SettingsStore.save();

            restart();
            SettingsValues read = SettingsStore.instance();
            // A different object proves the values were read from the file, not taken from the
            // cache.
            assertNotSame(settings, read);
            assertFalse(read.musicEnabled);
            assertEquals(0.25f, read.soundVolume);
            assertEquals(Boolean.FALSE, read.confirmActions);
            assertEquals(PathMode.FAST, read.pathMode);
            assertEquals(VideoMode.SVGA, read.videoMode);
        } finally {
            SettingsStore.file = saved;
            // Clearing again means the next instance() reads the restored file, not the temporary
            // one.
            restart();
        }
    }
}
