/*
 * Tests ConfigManager against the real working folder. Saving writes hunters.conf as XML with the
 * language stored as "de", and GameSystems.loadXmlFile reads the same language and data path back.
 * applyDefaults looks for a title file in "." before "data", matching the name in any case.
 */
package net.syretra.game.hunters.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.garvitix.util.GameSystems;
import net.syretra.game.hunters.i18n.Language;

/** Runs in the build folder (see the pom), where hunters.conf is written. */
class ConfigManagerTest {

    @Test
    void savedConfigLoadsBack() throws Exception {
        Config config = new Config();
        config.setLanguage(Language.GERMAN);
        config.setDataPath(new File("data"));
        ConfigManager.setConfig(config);

        assertTrue(ConfigManager.save());
        File file = new File("hunters.conf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<language>de</language>"));
        Config loaded = (Config) GameSystems.loadXmlFile(file, Config.class);
        // The file is deleted before the value checks, so a failing assertEquals does not leave it
        // behind.
        Files.delete(file.toPath());

        assertEquals(Language.GERMAN, loaded.getLanguage());
        assertEquals(new File("data"), loaded.getDataPath());
    }

    @Test
    void defaultsSearchTheWorkingFolderBeforeDataIgnoringCase() throws Exception {
        // the working folder's title.fil comes before data's title.scm; data is searched when "." holds none
        Path data = Files.createDirectory(Path.of("data"));
        // createDirectory throws if a "data" folder already exists here, so the test needs a
        // working folder without one.
        Path inData = Files.createFile(data.resolve("title.scm"));
        // The upper-case name checks that the search ignores the case of file names.
        Path here = Files.createFile(Path.of("TITLE.FIL"));
        Config first = new Config();
        Config second = new Config();
        // finally removes the created files and the folder even if applyDefaults throws; the
        // folder can only be deleted once title.scm is gone.
        try {
            ConfigManager.applyDefaults(first);
            Files.delete(here);
            ConfigManager.applyDefaults(second);
        } finally {
            Files.deleteIfExists(here);
            Files.delete(inData);
            Files.delete(data);
        }

        assertNotNull(first.getLanguage());
        // Canonical files are compared because the config may hold "." or "data" as relative
        // paths.
        assertEquals(new File(".").getCanonicalFile(), first.getDataPath().getCanonicalFile());
        assertEquals(data.toFile().getCanonicalFile(), second.getDataPath().getCanonicalFile());
    }
}
