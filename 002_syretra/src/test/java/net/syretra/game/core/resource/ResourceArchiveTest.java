/*
 * Loads a folder as a ResourceArchive whose entries are placed by the number in their file names.
 * "2" and "5.pcm" become entries 2 and 5, the numbers in between get empty entries, and
 * "notes.txt" adds nothing past 5.
 */
package net.syretra.game.core.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceArchiveTest {

    @TempDir
    File dir;

    @Test
    void entriesAreReadByTheirIndex() throws IOException {
        Files.write(new File(dir, "2").toPath(), new byte[] { 7 });
        Files.write(new File(dir, "5.pcm").toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(dir, "notes.txt").toPath(), new byte[] { 9 });

        List<ResourceEntry> entries = ResourceArchive.load(dir).getEntries();
        // Six entries: the highest number, 5, plus one.
        assertEquals(6, entries.size());
        assertEquals(3, entries.get(3).getId());
        assertArrayEquals(new byte[] { 7 }, entries.get(2).getData());
        // The gap at 3 still gets an entry with its id and no data.
        assertArrayEquals(new byte[0], entries.get(3).getData());
        assertArrayEquals(new byte[] { 1, 2, 3 }, entries.get(5).getData());
    }

    @Test
    void aMissingFolderIsAnError() {
        // A folder that does not exist fails with an IOException instead of giving an empty
        // archive.
        assertThrows(IOException.class, () -> ResourceArchive.load(new File(dir, "none")));
    }
}
