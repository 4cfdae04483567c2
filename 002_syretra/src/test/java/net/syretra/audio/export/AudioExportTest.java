/*
 * Builds a small XMI by hand and checks XmiConverter's MIDI output, its PCM-to-WAV wrapping and
 * the playback volume. Then it writes stub files into a temporary archive directory and checks the
 * files the music and sound exporters write. xmi, chunk and cat assemble the chunks, and toMidi
 * converts the result and reads it back with the Java MIDI system.
 */
package net.syretra.audio.export;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syretra.audio.Audio;
import net.syretra.audio.SilentMixerProvider;
import net.syretra.game.core.resource.ResourceArchive;

class AudioExportTest {

    @TempDir
    File dir;

    /** An XMI of three notes (60, 64, 67) at ticks 0, 60 and 120, each 60 ticks long. */
    static byte[] xmi(boolean tempo) {
        // Each note event is the status byte 0x90, the key and velocity 0x40, then 60 as the
        // note's length and 60 as the wait before the next event.
        ByteArrayOutputStream ev = new ByteArrayOutputStream();
        if (tempo) {
            // Adds a tempo meta event (0xFF 0x51 with three data bytes). Without it, the
            // conversion is still expected to give resolution 60.
            ev.writeBytes(new byte[] { (byte) 0xff, 0x51, 3, 0x07, (byte) 0xa1, 0x20 });
        }
        for (int note : new int[] { 60, 64, 67 }) {
            ev.writeBytes(new byte[] { (byte) 0x90, (byte) note, 0x40, 60, 60 });
        }
        // Adds the end-of-track meta event.
        ev.writeBytes(new byte[] { (byte) 0xff, 0x2f, 0 });
        // An XDIR form with an INFO chunk, followed by a CAT holding one XMID form with TIMB and
        // EVNT chunks.
        byte[] xdir = chunk("FORM", cat("XDIR".getBytes(), chunk("INFO", new byte[] { 1, 0 })));
        byte[] form = chunk("FORM", cat("XMID".getBytes(), chunk("TIMB", new byte[] { 0, 0 }), chunk("EVNT", ev.toByteArray())));
        return cat(xdir, chunk("CAT ", cat("XMID".getBytes(), form)));
    }

    static byte[] chunk(String id, byte[] body) {
        // Writes the four-character id, then the body length as a big-endian int (ByteBuffer's
        // default order), then the body.
        return cat(id.getBytes(), ByteBuffer.allocate(4).putInt(body.length).array(), body);
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    static Sequence toMidi(byte[] xmi) throws Exception {
        // Reads the XMI bytes little-endian, and the only size given is the length of the whole
        // data.
        ByteBuffer mid = XmiConverter.convertXmiToMidi(ByteBuffer.wrap(xmi).order(ByteOrder.LITTLE_ENDIAN), new int[] { xmi.length });
        byte[] bytes = new byte[mid.remaining()];
        mid.get(bytes);
        return MidiSystem.getSequence(new ByteArrayInputStream(bytes));
    }

    @Test
    void xmiToMidiHoldsTheNotesAtTheirTimes() throws Exception {
        Sequence sequence = toMidi(xmi(true));
        assertEquals(60, sequence.getResolution());
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < sequence.getTracks()[0].size(); i++) {
            MidiEvent event = sequence.getTracks()[0].get(i);
            // Only NOTE_ON messages are kept, so a note's end is listed as off only when it is
            // written as a note-on with velocity 0.
            if (event.getMessage() instanceof ShortMessage m && m.getCommand() == ShortMessage.NOTE_ON) {
                notes.add(m.getData1() + (m.getData2() > 0 ? " on " : " off ") + event.getTick());
            }
        }
        assertEquals(List.of("60 on 0", "60 off 60", "64 on 60", "64 off 120", "67 on 120", "67 off 180"), notes);
    }

    @Test
    void xmiWithoutTempoGetsDefaultResolution() throws Exception {
        assertEquals(60, toMidi(xmi(false)).getResolution());
    }

    @Test
    void pcmWrappedAsWav() throws Exception {
        ByteBuffer wav = XmiConverter.wrapPcmAsWav(ByteBuffer.wrap(new byte[] { 32, 33, 48, 31 }), new int[] { 4 }, null, -32);
        byte[] bytes = wav.array();
        // A 44-byte header followed by four 16-bit samples, which take 8 bytes.
        assertEquals(44 + 8, bytes.length);
        assertEquals("RIFF", new String(bytes, 0, 4));
        assertEquals("WAVE", new String(bytes, 8, 4));
        AudioFormat format = AudioSystem.getAudioInputStream(new ByteArrayInputStream(bytes)).getFormat();
        assertEquals(8000, format.getSampleRate());
        assertEquals(16, format.getSampleSizeInBits());
        assertEquals(1, format.getChannels());
        assertFalse(format.isBigEndian());
        ByteBuffer samples = ByteBuffer.wrap(bytes, 44, 8).order(ByteOrder.LITTLE_ENDIAN);
        // (byte - 32) * 255
        assertEquals(0, samples.getShort());
        assertEquals(255, samples.getShort());
        // 48 - 32 = 16, and 16 times 255 is 4080.
        assertEquals(4080, samples.getShort());
        assertEquals(-255, samples.getShort());
    }

    @Test
    void soundPlaysAtTheGivenIntensity() {
        Audio.init();
        byte[] wav = XmiConverter.wrapPcmAsWav(ByteBuffer.wrap(new byte[] { 32, 40 }), new int[] { 2 }, null, -32).array();
        XmiConverter.playSoundAt(new NamedBlob("click.wav", wav), 0.25f);
        List<FloatControl> gains = SilentMixerProvider.gains;
        // An intensity of 0.25 as gain is 20 times log10(0.25), about -12.04 dB, read from the
        // line made most recently.
        assertEquals(20 * Math.log10(0.25), gains.get(gains.size() - 1).getValue(), 0.01);
    }

    @Test
    void exportsWriteTheirNamedFiles() throws Exception {
        File data = new File(dir, "data");
        data.mkdir();
        byte[] xmi = xmi(true);
        for (MusicTrack track : MusicTrack.values()) {
            // Each file is named by the track's value or the effect's code.
            Files.write(new File(data, track.getValue() + ".xmi").toPath(), xmi);
        }
        for (SoundEffect effect : SoundEffect.values()) {
            Files.write(new File(data, effect.getCode() + ".pcm").toPath(), new byte[] { 32, 40 });
        }
        ResourceArchive archive = ResourceArchive.load(data);

        MusicExporter.saveMusic(archive, dir);
        SoundExporter.saveSounds(archive, dir);

        assertArrayEquals(xmi, Files.readAllBytes(new File(dir, "3994-ending.xmi").toPath()));
        byte[] mid = Files.readAllBytes(new File(dir, "3990-game.mid").toPath());
        // header chunk, track chunk header and the track's length: nothing after the track
        assertEquals(14 + 8 + ByteBuffer.wrap(mid, 18, 4).getInt(), mid.length);
        // Eight music files plus one WAV per sound effect, counted by the exporters' file name
        // pattern.
        assertEquals(4 * 2 + SoundEffect.values().length, dir.list((d, name) -> name.matches("39\\d\\d-[a-z_0-9]+\\.(mid|xmi|wav)")).length);
        // 48 bytes is the 44-byte header plus two samples of 2 bytes each.
        assertEquals(48, new File(dir, "3988-wind.wav").length());
    }
}
