package net.syretra.audio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import net.syretra.audio.export.XmiConverter;

class MusicPlayerTest {

    @Test
    void nonLoopingTrackEndsWithoutHanging() {
        // 0.1 s of silence
        byte[] wav = XmiConverter.wrapPcmAsWav(ByteBuffer.wrap(new byte[800]), new int[] { 800 }, null, -32).array();
        MusicPlayer music = new MusicPlayer();
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            assertTrue(music.play("first.wav", wav, false));
            Thread.sleep(1000);
            // the next track starts once the first has ended by itself
            assertTrue(music.play("second.wav", wav, false));
            music.close();
        });
    }
}
