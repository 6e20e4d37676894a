package com.baidu.duer.superapp.device.calltranscription.repository;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData;
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The device's call transcription store opens and keeps a call and its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransDbRepositoryTest {

    @Test
    public void storesACallAndItsLines() throws Exception {
        HostApplication.install();
        ExecutorService io = Executors.newSingleThreadExecutor();      // Room refuses the main thread
        try {
            List<CallTransStorageData> lines = io.submit(() -> {
                CallTransDbRepository repository = new CallTransDbRepository();
                CallTransData call = new CallTransData();
                call.setSessionId("s1");
                call.setNoteTitle("dinner plan");
                repository.insert(call);
                repository.insertItem(new CallTransStorageData("a", "asr", "dinner at seven", "s1", "me", 0, 110, "u1", true));
                assertEquals("dinner plan", repository.findBySessionId("s1").getNoteTitle());
                return (List<CallTransStorageData>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> repository.getListBySessionId("s1", cont));
            }).get();
            assertEquals(1, lines.size());
            assertEquals("dinner at seven", lines.get(0).getData());
        } finally {
            io.shutdownNow();
        }
    }
}
