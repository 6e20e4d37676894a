package com.baidu.duer.superapp.calltranscription.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.calltranscription.db.CallTransData;
import com.baidu.duer.superapp.calltranscription.db.CallTransSearchHistoryItem;
import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult;
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The call transcription store behind the notes list and its search: title and content hits merged, one per call,
 * a deleted call taking its lines with it, a line whose call is not stored yet left out, the search history per user
 * with a repeated search on top.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransDbRepositoryTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private CallTransDbRepository repository;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        repository = off(CallTransDbRepository::new);
    }

    @After
    public void tearDown() {
        io.shutdownNow();
    }

    /** Room refuses the main thread here, as on the phone: the program calls the store from a worker. */
    private <T> T off(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    private static CallTransData call(String session, String title, long time, boolean recording) {
        CallTransData data = new CallTransData();
        data.setSessionId(session);
        data.setNoteTitle(title);
        data.setNoteCreateTime(time);
        data.setUserId("u1");
        data.setRecording(recording);
        return data;
    }

    private static CallTransStorageData line(String sn, String session, String text, int position, long time) {
        return new CallTransStorageData(sn, "asr", text, session, "me", position, time, "u1", true);
    }

    private List<CallTransSearchResult> search(String keyword) throws Exception {
        return off(() -> (List<CallTransSearchResult>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.searchItem("u1", "", keyword, cont)));
    }

    @Test
    public void searchPutsTitleHitsFirstAndGivesEachCallOnce() throws Exception {
        off(() -> {
            repository.insert(call("s1", "dinner plan", 100, false));
            repository.insert(call("s2", "work", 200, false));
            repository.insert(call("s3", "school", 300, false));
            repository.insert(call("s4", "dinner live", 400, true));
            repository.insertItem(line("a", "s1", "dinner at seven", 3, 110));
            repository.insertItem(line("b", "s2", "bring dinner", 1, 210));
            repository.insertItem(line("c", "s3", "dinner for kids", 2, 310));
            repository.insertItem(line("d", "s3", "no dinner", 5, 320));
            return null;
        });

        List<CallTransSearchResult> results = search("dinner");

        // s1 by its title (with its matching line as preview), then content-only hits, newest first; the call still
        // being recorded is left out
        assertEquals(3, results.size());
        assertEquals("s1", results.get(0).getSessionId());
        assertEquals("dinner at seven", results.get(0).getNotePreview());
        assertEquals(3, results.get(0).getPosition());
        assertEquals("s3", results.get(1).getSessionId());
        assertEquals("s2", results.get(2).getSessionId());
    }

    @Test
    public void aLineWhoseCallIsNotStoredYetIsLeftOutOfTheSearch() throws Exception {
        off(() -> repository.insertItem(line("a", "s1", "dinner at seven", 0, 110)));   // the call's row comes later
        assertTrue(search("dinner").isEmpty());
    }

    @Test
    public void deletingACallDeletesItsLines() throws Exception {
        CallTransData s1 = call("s1", "dinner plan", 100, false);
        off(() -> {
            repository.insert(s1);
            repository.insertItem(line("a", "s1", "dinner at seven", 0, 110));
            return repository.delete(s1);
        });
        assertTrue(search("seven").isEmpty());
        List<CallTransStorageData> lines = off(() -> (List<CallTransStorageData>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.getListBySessionId("s1", cont)));
        assertTrue(lines.isEmpty());
    }

    @Test
    public void aRepeatedSearchMovesToTheTopOfThatUsersHistory() throws Exception {
        List<CallTransSearchHistoryItem> history = off(() -> {
            repository.getCallTransHistoryDao().insert(new CallTransSearchHistoryItem(0, "dinner", "u1", "u1dinner"));
            repository.getCallTransHistoryDao().insert(new CallTransSearchHistoryItem(0, "work", "u1", "u1work"));
            repository.getCallTransHistoryDao().insert(new CallTransSearchHistoryItem(0, "other", "u2", "u2other"));
            repository.getCallTransHistoryDao().insert(new CallTransSearchHistoryItem(0, "dinner", "u1", "u1dinner"));
            return repository.getCallTransHistoryDao().getHistoryList("u1");
        });
        assertEquals(2, history.size());
        assertEquals("dinner", history.get(0).getKey());
        assertEquals("work", history.get(1).getKey());
    }
}
