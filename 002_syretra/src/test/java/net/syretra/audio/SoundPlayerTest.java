package net.syretra.audio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SoundPlayerTest {

    @Test
    void resourceKeyWithoutBytesPlays() {
        // click.wav lies beside this class in the test resources
        assertTrue(new SoundPlayer().play("click.wav", null));
    }
}
