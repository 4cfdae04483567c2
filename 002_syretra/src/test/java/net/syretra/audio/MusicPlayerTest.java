/*
 * Plays a short generated WAV through MusicPlayer and checks three things. A track that ended by
 * itself lets the next one start. A finished track played again writes all its samples again,
 * counted by SilentMixerProvider. A looping track's second line carries the volume that was set.
 */
package net.syretra.audio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import net.syretra.audio.export.XmiConverter;

class MusicPlayerTest {

    // 0.1 s of silence, 1600 bytes of samples
    static final byte[] wav = XmiConverter.wrapPcmAsWav(ByteBuffer.wrap(new byte[800]), new int[] { 800 }, null, -32).array();

    @Test
    void nonLoopingTrackEndsWithoutHanging() {
        MusicPlayer music = new MusicPlayer();
        // Fails if the block runs past 30 s. The 1 s sleep is ten times the track's length.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertTrue(music.play("first.wav", wav, false));
            Thread.sleep(1000);
            // the next track starts once the first has ended by itself
            assertTrue(music.play("second.wav", wav, false));
            music.close();
        });
    }

    @Test
    void trackPlayedToItsEndPlaysAgainFromItsStart() throws Exception {
        MusicPlayer music = new MusicPlayer();
        SilentMixerProvider.written.set(0);
        for (int i = 0; i < 2; i++) {
            assertTrue(music.play("first.wav", wav, false));
            Thread.sleep(1000);
        }
        music.close();
        // Two full passes of 1600 bytes each give 3200.
        assertEquals(2 * 1600, SilentMixerProvider.written.get());
    }

    @Test
    void loopingTrackKeepsItsVolume() throws Exception {
        MusicPlayer music = new MusicPlayer();
        // A volume of 0.5 as gain is 20 times log10(0.5), about -6.02 dB, which the last assertion
        // expects.
        music.setVolume(0.5f);
        SilentMixerProvider.gains.clear();
        assertTrue(music.play("loop.wav", wav, true));
        Thread.sleep(500);
        music.close();
        // the line of the second pass
        assertEquals(20 * Math.log10(0.5), SilentMixerProvider.gains.get(1).getValue(), 0.01);
    }
}
