package app.filecache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The request cache's disk store (answers kept under their URL): an answer (an object or bytes) is read back while
 * fresh, dropped once older than the allowed age, and the oldest entry gives way when the store is full.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskStorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private DiskStorage storage;

    @Before
    public void setUp() throws Exception {
        storage = new DiskStorage();
        storage.maxCount = 2;
        storage.open(folder.newFolder("cache"));
        Thread.sleep(100);   // open() scans the (empty) folder on a thread of its own; let it finish first
    }

    @Test
    public void aFreshAnswerIsReadBackAndAStaleOneIsDropped() {
        storage.putObject("{\"a\":1}", "https://host/a");
        assertEquals("{\"a\":1}", storage.getObject(context, "https://host/a"));

        File file = storage.lru.findFile("https://host/a");
        file.setLastModified(System.currentTimeMillis() - 2 * storage.longMaxAge);
        assertNull(storage.getObject(context, "https://host/a"));
        assertFalse(file.exists());
    }

    @Test
    public void freshBytesAreReadBack() {
        storage.putBytes(new byte[] {1, 2, 3}, "https://host/b");
        assertArrayEquals(new byte[] {1, 2, 3}, storage.getBytes(context, "https://host/b"));
    }

    @Test
    public void theOldestEntryGivesWayWhenTheStoreIsFull() throws Exception {
        storage.putObject("1", "https://host/1");
        Thread.sleep(20);
        storage.putObject("2", "https://host/2");
        Thread.sleep(20);
        storage.putObject("3", "https://host/3");

        assertFalse(storage.exists2("https://host/1"));
        assertTrue(storage.exists2("https://host/2"));
        assertEquals("3", storage.getObject(context, "https://host/3"));
    }
}
