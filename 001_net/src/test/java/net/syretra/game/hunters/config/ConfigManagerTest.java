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
        Files.delete(file.toPath());

        assertEquals(Language.GERMAN, loaded.getLanguage());
        assertEquals(new File("data"), loaded.getDataPath());
    }

    @Test
    void defaultsFindTheDataFolderInSubfoldersIgnoringCase() throws Exception {
        Path folder = Files.createDirectories(Path.of("data-search", "game"));
        Path title = Files.createFile(folder.resolve("TITLE.FIL"));
        Config config = new Config();
        try {
            ConfigManager.applyDefaults(config);
        } finally {
            Files.delete(title);
        }

        assertNotNull(config.getLanguage());
        assertEquals(folder.toFile().getCanonicalFile(), config.getDataPath().getCanonicalFile());
    }
}
