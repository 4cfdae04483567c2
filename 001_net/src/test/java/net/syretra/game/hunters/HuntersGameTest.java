package net.syretra.game.hunters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.garvitix.util.GameSystems;

/** Runs in the build folder (see the pom), where hunters.gs is written. */
class HuntersGameTest {

    @Test
    void wonRankIsSavedInTheUnlockFile() throws Exception {
        // the flags as initialize() leaves them without a hunters.gs
        Field flags = HuntersGame.class.getDeclaredField("userFlags");
        flags.setAccessible(true);
        flags.set(null, new byte[] { 0, 0 });
        Path file = Path.of("hunters.gs");

        HuntersGame.setFlag(11);
        HuntersGame.setFlag(4);

        byte[] saved = GameSystems.decode(Files.readAllBytes(file));
        Files.delete(file);
        assertArrayEquals(new byte[] { 0x10, 0x08 }, saved);
    }
}
