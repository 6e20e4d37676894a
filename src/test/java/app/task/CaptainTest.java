package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chains submitted to Captain run their background step off the main thread and hand its result to the UI step. */
@RunWith(RobolectricTestRunner.class)
public class CaptainTest {

    @Before
    public void setUp() {
        Captain.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void backgroundResultReachesUiStep() throws Exception {
        final AtomicReference<Thread> backgroundThread = new AtomicReference<>();
        final AtomicReference<String> shown = new AtomicReference<>();
        Captain.getInstance().submitFunction(new Task<Void, Integer>() {
            @Override
            public Integer apply(Void input) {
                backgroundThread.set(Thread.currentThread());
                return 21;
            }
        }).then(new Task<Integer, Void>() {
            @Override
            public Void apply(Integer value) {
                shown.set(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main:" + value * 2 : "other");
                return null;
            }
        }).execute();

        for (int i = 0; i < 100 && shown.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("main:42", shown.get());
        assertFalse(backgroundThread.get() == Looper.getMainLooper().getThread());
    }

    @Test
    public void cancelledDelayedMissionNeverRuns() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        Ticket ticket = Captain.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        }).executeDelayed(300);
        Thread.sleep(100);
        Captain.getInstance().cancel(ticket);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran.get());
    }
}
