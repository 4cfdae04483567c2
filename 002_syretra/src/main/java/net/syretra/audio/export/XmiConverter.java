/*
 * Plays and silences sound effects through Audio.getSound() and saves the resulting state in
 * SettingsStore. It also converts two kinds of raw audio data. wrapPcmAsWav wraps 8-bit samples in
 * a 44-byte WAV header as 16-bit mono data. convertXmiToMidi walks the input's tagged chunks with
 * parseChunks and parseChunk, which collect timed events and the first tempo into a shared
 * MidiBuilder, then drains those events into a single-track MIDI file in the builder's growing
 * buffer. On return the parse helpers put the input position back where they found it, so each
 * caller advances past a chunk by the size it returns.
 */
package net.syretra.audio.export;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.ShortMessage;

import net.syretra.audio.Audio;
import net.syretra.game.client.music.xmi.ChunkInfo;
import net.syretra.game.client.music.xmi.ChunkType;
import net.syretra.game.client.music.xmi.Endian;
import net.syretra.game.client.music.xmi.MidiBuilder;
import net.syretra.game.client.music.xmi.MidiEvent;
import net.syretra.game.app.settings.SettingsStore;
import net.syretra.log.Logger;

public final class XmiConverter {

    /**
     * sound must not be null; SoundTable.soundFor returns null for some effects, and getName would
     * then throw NullPointerException.
     */
    public static void playSound(NamedBlob sound) {
        Audio.getSound().play(sound.getName(), sound.getData());
    } /* playSound */

    public static void playSoundAt(NamedBlob sound, float intensity) {
        Audio.getSound().playAtVolume(sound.getName(), sound.getData(), intensity);
    } /* playSoundAt */

    /**
     * Pauses the effect player, then stores whether the player actually reports itself silenced
     * rather than assuming it, and saves the settings at once; resumeSounds follows the same steps
     * after resuming.
     */
    public static void stopSounds() {
        Audio.getSound().pause();
        SettingsStore.instance().soundEnabled = (Audio.getSound().isSilenced() == false);
        SettingsStore.save();
    } /* void stopSounds() */

    public static void resumeSounds() {
        Audio.getSound().resume();
        SettingsStore.instance().soundEnabled = (Audio.getSound().isSilenced() == false);
        SettingsStore.save();
    }

    public static boolean isSoundEnabled() {
        return !Audio.getSound().isSilenced();
    } /* static method isSoundEnabled */

    /** Sets the sound volume and stores it in the settings.
     */
    public static void setSoundVolume( float volume ) {
        // The setting records the volume read back from the player, not the argument, so any
        // change the player makes to the value is what gets saved.
        Audio.getSound().setVolume( volume );
        SettingsStore.instance().soundVolume = Audio.getSound().getVolume();
        SettingsStore.save();
    } /* static method setSoundVolume */

    /**
     * Maps each 32-bit tag read by parseChunk to its parse rule. An id that is not listed is
     * logged as unknown. Because the lookup stops at the first match, order would only matter if
     * an id appeared twice.
     */
    private static ChunkInfo[] chunkTypes = {
            new ChunkInfo(1179603533, /* 'FORM' */ ChunkType.multi),
            new ChunkInfo(1480870226, /* 'XDIR' */ ChunkType.single),
            new ChunkInfo(1229866575, /* 'INFO' */ ChunkType.INFO),
            new ChunkInfo(1128354848, /* 'CAT ' */ ChunkType.multi),
            new ChunkInfo(1481460036, /* 'XMID' */ ChunkType.single),
            new ChunkInfo(1414090050, /* 'TIMB' */ ChunkType.TIMB),
            new ChunkInfo(1163284052, /* 'EVNT' */ ChunkType.EVNT),
    }; /* chunk table */

    /**
     * size is given in bits and must be 8, 16 or 32. The value is cut to that width and written in
     * the buffer's own byte order, advancing its position; any other size throws
     * IllegalArgumentException.
     */
    private static void putSizedValue(ByteBuffer buff, int val, int size) {
        if (size == 8) {
            buff.put((byte) val);
        } else if (size == 16) {
            buff.putShort((short) val);
        } else if (size == 32) {
            buff.putInt(val);
        } else
            throw new IllegalArgumentException("Invalid size: " + size);
    }

    private static void putTagId(ByteBuffer buff, int id) {
        putSizedValue(buff, Endian.toBigEndian(id), 32);
    }

    private static void putLittleEndianInt(ByteBuffer buff, int value) {
        putSizedValue(buff, Endian.toLittleEndian(value), 32);
    }

    private static void putShortValue(ByteBuffer buff, int value) {
        putSizedValue(buff, Endian.toLittleEndianShort(value), 16);
    }

    public static ByteBuffer wrapPcmAsWav(ByteBuffer pcm, int[] pcm_length, int[] wav_length, int pcm_offset) {
        /* the output length is never reported; the format is fixed to mono, 16 bit, 8000 Hz */
        int[] written_length = null;
        if (null != written_length) {
            written_length[0] = 0;
        }

        // The buffer holds 44 header bytes plus two output bytes per input sample, since each
        // 8-bit sample becomes a 16-bit one; 1000 samples give a 2044-byte buffer.
        ByteBuffer wav = ByteBuffer.allocate(44 + (pcm_length[0] << 1)).order(ByteOrder.LITTLE_ENDIAN);

        putTagId(wav, 0x52494646/* "RIFF" */);
        // The RIFF size field counts everything after itself and the tag, hence capacity minus 8:
        // 2036 for the example above.
        putLittleEndianInt(wav, wav.capacity() - 8);
        putTagId(wav, 0x57415645/* "WAVE" */);
        putTagId(wav, 0x666d7420/* "fmt " */);
        // The fmt chunk body is 16 bytes: PCM format 1, one channel, 8000 samples per second,
        // 16000 bytes per second (8000 × 2), block alignment 2 and 16 bits per sample.
        putLittleEndianInt(wav, 0x10);
        putShortValue(wav, 0x01);
        putShortValue(wav, 0x01);
        putLittleEndianInt(wav, 8000);
        putLittleEndianInt(wav, 16000/* byte rate */);
        putShortValue(wav, 0x02);
        putShortValue(wav, 0x10);
        putTagId(wav, 0x64617461/* "data" */);
        // The data chunk size matches the sample bytes written below, which fill the buffer
        // exactly to capacity.
        putLittleEndianInt(wav, pcm_length[0] << 1);


        // Reads pcm_length[0] samples from pcm's current position and counts the caller's array
        // down to 0, so both pcm and the array are changed on return.
        while (pcm_length[0] != 0) {
            // get returns a signed byte, so values from 0x80 up arrive negative. Trace: 0x30 is
            // 48, minus 32 gives 16, times 255 gives 4080; 0x20 maps to 0.
            int val = pcm.get();
            val += 0xffffffE0/* -0x20 */;
            val *= 0xff;
            putSizedValue(wav, Endian.toLittleEndianShort(val), 16);
            pcm_length[0]--;
        }

        if (null != written_length) {
            written_length[0] = wav.capacity();
        }
        // rewind sets the position to 0 without touching the limit, which still equals capacity
        // because every byte was written.
        wav.rewind();
        return wav;
    }

    /**
     * Reads the 4-byte tag at the current position, applies the matching rule from chunkTypes and
     * returns the chunk's full size including the tag. length is the number of bytes left in the
     * enclosing range, counted from this tag.
     */
    private static int parseChunk(ByteBuffer buff, int length, MidiBuilder xmi) {
        int offset = buff.position();
        int xmi_id = Endian.fromBigEndian(buff.getInt());
        // Used only in the unknown-chunk log message.
        int xmi_tag = Endian.toBigEndian(xmi_id);

        boolean was_type_found = false;
        int chunk_length = 0;
        int t = 0;
        for (; (t < chunkTypes.length); t++) {
            if (chunkTypes[t].id == xmi_id) {
                if ( null != chunkTypes[ t ].type ) {
                    switch (chunkTypes[t].type) {

                        // Layout is the tag, a 4-byte length, then nested chunks filling that
                        // length. The position goes back to the length field, so chunk_length is
                        // the length field plus the body, and the final +4 adds the tag: a
                        // declared length of 100 returns 108.
                        case multi:
                            int pos_start = buff.position();
                            int[] chunk_length_whole = new int[]{Endian.fromBigEndian(buff.getInt())};
                            chunk_length = parseChunks(buff, chunk_length_whole, xmi);
                            buff.position(pos_start);
                            chunk_length += 4;
                            break;
                        // The tag is followed directly by another chunk with no length field of
                        // its own, so the size is the inner chunk's size plus this tag.
                        case single:
                            chunk_length = parseChunk(buff, length - 4, xmi);
                            break;
                        case subchunks:
                            int[] chunk_length_ptr = new int[]{length - 4};
                            chunk_length = parseChunks(buff, chunk_length_ptr, xmi);
                            break;
                        // The event loop and the returned size are bounded by length - 4, the rest
                        // of the enclosing range, not by the chunk's own length field, which is
                        // read and discarded. The chunk is therefore taken to run to the end of
                        // that range.
                        case EVNT:
                            int[] event_length = new int[]{length - 4};
                            int[] event_bytes_left = new int[]{length - 4};
                            int pos2_start = buff.position();


                            long running_ticks = 0;
                            int[] read_ticks_dword = new int[]{0};
                            int[] read_ticks = new int[]{0};
                            int event_id = 0;
                            /* skip the chunk length */
                            readSizedValue(buff, read_ticks_dword, event_bytes_left, 32);
                            // Each byte with bit 7 set starts an event at the current tick. Any
                            // other byte is a delay added to running_ticks, so consecutive delay
                            // bytes 127 and 3 advance time by 130.
                            while (event_bytes_left[0] > 0) {
                                int[] read_type = new int[]{0};
                                readSizedValue( buff, read_type, event_bytes_left, 8 );

                                if ((read_type[0] & 128) != 0) {
                                    MidiEvent event = new MidiEvent();
                                    event.time = running_ticks;
                                    // order counts events in the sequence they are read, the
                                    // velocity-0 copies of note-ons included.
                                    event.order = event_id++;
                                    event.status[0] = read_type[0];
                                    event.metaSource = null;
                                    event.metaOffset = 0;

                                    /* the upper nibble of the status byte selects the message type */
                                    switch (read_type[0] & 240) {
                                        case ShortMessage.NOTE_OFF:
                                        case ShortMessage.NOTE_ON:
                                        case ShortMessage.POLY_PRESSURE:
                                        case ShortMessage.CONTROL_CHANGE:
                                        case ShortMessage.PITCH_BEND:
                                            readSizedValue(buff, event.data1, event_bytes_left, 8);
                                            readSizedValue(buff, event.data2, event_bytes_left, 8);
                                            if (ShortMessage.NOTE_ON == (read_type[0] & 240)) {
                                                /* note on: queue a matching event with velocity 0 after the note's duration */
                                                int read_value = event.data1[0];

                                                // The note-on is queued here, and the velocity-0
                                                // copy built below is queued after the switch, so
                                                // one input note yields two output events; in MIDI a
                                                // note-on with velocity 0 ends the note.
                                                xmi.events.add(event);
                                                event = new MidiEvent();
                                                event.status[0] = read_type[0];

                                                // The duration follows the velocity as a
                                                // variable-length number, 7 bits per byte, where a
                                                // set high bit means more bytes follow: bytes 0x81
                                                // 0x00 give (1 << 7) | 0 = 128 ticks.
                                                long note_length = 0;
                                                readSizedValue(buff, read_ticks, event_bytes_left, 8);
                                                while (0 != (read_ticks[0] & 128 /* 0x80 */)) {
                                                    note_length <<= 0x7;
                                                    note_length |= (read_ticks[0] & 127 /* 0x7F */);
                                                    readSizedValue(buff, read_ticks, event_bytes_left, 8);
                                                } /* while ticks bit 7 is 1 */
                                                note_length <<= 0x7;
                                                note_length |= (read_ticks[0] & 127 /* 0x7F */);
                                                event.time = running_ticks + note_length;
                                                event.order = event_id++;
                                                event.data1[0] = read_value;
                                                event.data2[0] = 0;
                                            } /* if type & 240 = 144 ( 0x90 ) */
                                            break; /* case  */

                                        // Statuses 0xF0 to 0xFE other than 0xFF are still queued,
                                        // but no bytes after the status are read for them.
                                        case 240  /* 0xF0 */:
                                            /* only meta events (0xFF) are read */
                                            if (MetaMessage.META == read_type[0]) {

                                                // data1 receives the meta type and data2 the length
                                                // of the meta data.
                                                readSizedValue( buff, event.data1, event_bytes_left, 8 );


                                                readSizedValue( buff, event.data2, event_bytes_left, 8 );
                                                // Meta data is not copied here. convertXmiToMidi later
                                                // copies data2 bytes from this buffer at this
                                                // offset, so the input contents must stay unchanged
                                                // until encoding ends. data2 is one byte, so meta
                                                // data is at most 255 bytes.
                                                event.metaSource = buff;
                                                event.metaOffset = buff.position();
                                                if( 81 /* 0x51 */ == event.data1[ 0 ] ) {
                                                    event.metaSource = buff;
                                                    event.metaOffset = buff.position();
                                                    int actual_tempo_value = 0;
                                                    // Tempo bytes are combined most significant first,
                                                    // in microseconds per quarter note: 0x07 0xA1 0x20
                                                    // give 500000.
                                                    for( int t5 = 0; t5 < event.data2[ 0 ]; t5++ ) {
                                                      actual_tempo_value <<= 8;
                                                      int[ ] tempo_read = new int[ ]{ 0 };
                                                      readSizedValue( buff, tempo_read, event_bytes_left, 8 );
                                                      actual_tempo_value |= tempo_read[ 0 ];
                                                    } /* for( t5 < event length ) */

                                                    /* only the first tempo is kept */
                                                    if( 0 == xmi.tempo ) {
                                                      xmi.tempo = actual_tempo_value;
                                                    } /* if tempo not already recorded for xmi. */
                                                } /* if meta event for tempo has been found. */
                                                else {
                                                    // Other meta data is skipped by moving the position
                                                    // directly, so the bytes left must be reduced by
                                                    // hand; readSizedValue is not involved here.
                                                    buff.position( buff.position() + event.data2[ 0 ] );
                                                    event_bytes_left[ 0 ] -= event.data2[ 0 ];
                                                } /* else meta doesn't indicate tempo. */

                                            } /* if meta event found. */

                                            break; /* case  */

                                        case ShortMessage.PROGRAM_CHANGE:
                                        case ShortMessage.CHANNEL_PRESSURE:
                                            // One data byte only; convertXmiToMidi writes no data2 for
                                            // these statuses.
                                            readSizedValue( buff, event.data1, event_bytes_left, 8 );


                                            event.data2[ 0 ] = 0;
                                            break; /* case  */

                                    } /* switch type & 240 */

                                    xmi.events.add( event );

                                    continue;
                                } /* if status byte */

                                running_ticks += read_type[ 0 ];
                            }

                            buff.position( pos2_start );

                            chunk_length = event_length[ 0 ];
                            break;
                        // Only the length field decides the result: the size is len + 4, plus the
                        // tag on return. When len is 2, a short is read and the position stepped
                        // back, so the position ends where it was.
                        case INFO:
                            int pos3_start = buff.position();
                            int len = Endian.fromBigEndian( buff.getInt() );
                            if( 2 == len ) {
                                buff.getShort();
                                buff.position( buff.position() - 2 );
                            }
                            buff.position( pos3_start );
                            chunk_length = len + 4;
                            break;
                        // The length is followed by a 16-bit entry count and two bytes per entry.
                        // Entries are walked only when the length equals 2 + 2 × count, for
                        // example 8 for three entries; the size is len3 + 4 either way.
                        case TIMB:
                            int pos4_start = buff.position();
                            int len3 = Endian.fromBigEndian(buff.getInt());
                            int size = buff.getShort();

                            int length2 = size << 1;

                            if (length2 + 2 == len3) {
                                for (int t2 = 0; t2 < size; t2++) {
                                    byte patch = buff.get();
                                    byte bank = buff.get();
                                }
                            }

                            buff.position(pos4_start);

                            chunk_length = len3 + 4;
                            break;
                        default:
                            break;
                    }
                }/* chunk type has parse rule. */
                was_type_found = true;
                break;
            } /* if chunk found in table */
        }

        // An unknown tag, like a listed one whose type is null, leaves chunk_length at 0. That
        // makes the return value 4, so parseChunks steps over the tag alone and reads the next 4
        // bytes as a new tag.
        if( !was_type_found ) {
          Logger.log( "Unknown XMI Chunk: " + xmi_tag + " | " + xmi_id, null );
        }

        // Every case is measured from offset, so the position is put back here and the caller
        // moves on by the returned size.
        buff.position(offset);
        return chunk_length + 4;
    }

    /**
     * Parses chunks back to back until exactly chunks_length[0] bytes are used; a chunk larger
     * than what is left throws IllegalArgumentException. With 20 bytes, chunks of 12 and 8 end the
     * loop, but 12 followed by 10 throws. The array is only read, and the declared length, not a
     * sum, is returned.
     */
    private static int parseChunks(ByteBuffer buff, int[] chunks_length, MidiBuilder xmi) {

        int pos_start = buff.position();
        int length_next = chunks_length[0];
        while (length_next != 0) {
            int length_read = parseChunk(buff, length_next, xmi);
            if (length_read <= 0 || length_read > length_next) {
                throw new IllegalArgumentException("Invalid chunk length: " + length_read);
            }
            buff.position(buff.position() + length_read);
            length_next -= length_read;
        }

        buff.position(pos_start);

        return chunks_length[0];
    }

    /**
     * Reads 8 or 16 bits as an unsigned value, or 32 bits as a signed int, into val[0] and
     * subtracts size / 8 bytes from length[0]; callers use length[0] to tell when a chunk's bytes
     * run out.
     */
    private static void readSizedValue(ByteBuffer buff, int[] val, int[] length, int size) {
        if (size == 8) {
            val[0] = buff.get() & 0xFF;

        } else if (size == 16) {
            val[0] = buff.getShort() & 0xFFFF;

        } else if (size == 32) {
            val[0] = buff.getInt();

        }
        length[0] -= (size / 8);
    }

    /**
     * Replaces the output buffer with one 1024 bytes larger, copying the whole backing array and
     * keeping the position. A single call adds only 1024 bytes, so each write it guards must need
     * less than that. Meta data is at most 255 bytes, so one growth covers it.
     */
    private static void growBuffer(MidiBuilder xmi_out) {
        ByteBuffer buff_loop = ByteBuffer.allocate(xmi_out.capacity + 1024).order(ByteOrder.LITTLE_ENDIAN);
        int buff_position_new = xmi_out.buffer.position();
        byte[] buff_array = xmi_out.buffer.array();
        buff_loop.put(buff_array, 0, buff_array.length);
        buff_loop.position(buff_position_new);
        xmi_out.buffer = buff_loop;
        xmi_out.capacity += 1024;
    }

    private static void putSizedTo(MidiBuilder xmi_out, int num, int size) {
        // The check adds size, a bit count, to the position, so the buffer grows when fewer than
        // 8, 16 or 32 bytes remain; that covers the 1, 2 or 4 bytes actually written.
        if (xmi_out.capacity <= xmi_out.buffer.position() + size) {
            growBuffer(xmi_out);
        }
        if (8 == size) {
            xmi_out.buffer.put((byte) num);
        } else if (16 == size) {
            xmi_out.buffer.putShort((short) num);
        } else if (32 == size) {
            xmi_out.buffer.putInt(num);
        } else
            throw new IllegalArgumentException("Invalid size: " + size);
    }

    private static void putTagTo(MidiBuilder xmi_out, int n) {
        putSizedTo(xmi_out, Endian.toBigEndian(n), 32);
    }

    private static void putShortTo(MidiBuilder xmi_out, int n) {
        putSizedTo(xmi_out, Endian.toBigEndianShort(n), 16);
    }


    /**
     * Parses the whole input first, because the header's timing value depends on the first tempo
     * found, then writes the header and one track. xmiIn's position and xmiInLength are left as
     * they were.
     */
    public static ByteBuffer convertXmiToMidi(ByteBuffer xmiIn, int[] xmiInLength) {

        MidiBuilder xmi_out = new MidiBuilder();
        xmi_out.tempo = 0;
        // An empty buffer with capacity 0 means the first write grows it to 1024 bytes.
        xmi_out.buffer = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);
        xmi_out.capacity = 0;

        parseChunks(xmiIn, xmiInLength, xmi_out);


        {
            int tracks_count = 1;
            int format_type = 0;
            /* ticks per quarter note derived from the first tempo, or from MIDI's default of 500000 without one */
            int ppqn = (0 != xmi_out.tempo ? xmi_out.tempo : 500000) * 3 / 25000;

            // The header is the tag, length 6, format 0 with one track, and the division worked
            // out above: 500000 × 3 / 25000 = 60 ticks per quarter note, or 72 for a tempo of
            // 600000.
            putTagTo(xmi_out, 1297377380/* 0x4D546864 MThd */);
            putTagTo(xmi_out, 6/* header length */);
            putShortTo(xmi_out, format_type);
            putShortTo(xmi_out, tracks_count);
            putShortTo(xmi_out, ppqn);
            putTagTo(xmi_out, 1297379947/* 0x4D54726B MTrk */);

            // The track length is unknown until all events are written, so its position is kept
            // and a 0 is written in its place. That position is 18, after the 14-byte header and
            // the 4-byte track tag.
            int length_pos = xmi_out.buffer.position();
            putTagTo(xmi_out, 0/* track length, set after the events */);

            long current_ticks = 0;

            // Each delta is measured from the previous event's time, so this relies on poll
            // handing back events in non-decreasing time.
            while (!xmi_out.events.isEmpty()) {
                final MidiEvent event = xmi_out.events.poll();

                if (null != event) {
                    long event_time = 0;
                    int event_time_encoded = 0;
                    event_time = event.time - current_ticks;

                    /* variable-length delta time, written from its lowest byte */
                    int variable_octet_count = 1;
                    // Builds the delta as a variable-length number: the lowest 7 bits go in the
                    // low byte, and each higher group is shifted in with bit 7 set. Bytes are then
                    // written low first, so the most significant group comes out first. A delta of
                    // 200 gives 0x4881, written as 0x81 0x48.
                    event_time_encoded = (int) (event_time & 127);
                    event_time >>= 7;
                    while (0 != event_time) {
                        variable_octet_count++;
                        event_time_encoded <<= 8;
                        event_time_encoded |= 128 | ((int) (event_time & 127));
                        event_time >>= 7;
                    }
                    if (xmi_out.capacity <= xmi_out.buffer.position() + variable_octet_count) {
                        growBuffer(xmi_out);
                    }
                    for (int cn = 0; cn < variable_octet_count; cn++) {
                        xmi_out.buffer.put((byte) event_time_encoded);
                        event_time_encoded >>= 8;
                    }

                    current_ticks = event.time;

                    // Every event writes its own status byte, so running status is never used.
                    putSizedTo(xmi_out, event.status[0], 8);
                    putSizedTo(xmi_out, event.data1[0], 8);

                    // Program change and channel pressure carry one data byte; all other events,
                    // meta events included, also write data2.
                    if (((event.status[0] & 240) != ShortMessage.PROGRAM_CHANGE) && ((event.status[0] & 240) != ShortMessage.CHANNEL_PRESSURE)) {
                        putSizedTo(xmi_out, event.data2[0], 8);

                        if (event.status[0] == MetaMessage.META && event.data2[0] > 0) {

                            if (xmi_out.capacity <= xmi_out.buffer.position() + event.data2[0]) {
                                growBuffer(xmi_out);
                            }

                            for (int cn = 0; cn < event.data2[0]; cn++) {
                                // get with an index reads without moving metaSource's position.
                                xmi_out.buffer.put(event.metaSource.get(event.metaOffset + cn));
                            } /* for event counter */
                        } /* if meta event */
                    } /* if not a two-byte message */
                } /* if event not null. */
            } /* while events left */

            final int originalEventPos = xmi_out.buffer.position();
            // The length counts the bytes after the 4-byte length field up to the current end:
            // ending at 118 gives 118 - 18 - 4 = 96.
            final int lengthToSet = originalEventPos - length_pos - 4;
            xmi_out.buffer.position(length_pos);
            putTagTo(xmi_out, lengthToSet);
            xmi_out.buffer.position(originalEventPos);
        }

        // The position goes back to 0 and the limit marks the end of the track.
        xmi_out.buffer.flip();

        return xmi_out.buffer;
    } /* convertXmiToMidi */
}
