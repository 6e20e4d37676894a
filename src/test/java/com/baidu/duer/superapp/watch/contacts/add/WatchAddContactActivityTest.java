package com.baidu.duer.superapp.watch.contacts.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.contacts.ContactsHelper;

import app.request.NetworkConstants;
import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Kids watch contacts, adding from the phone's address book (as the watch contacts page opens it): a batch upload
 * that was still running when the page was last left shows its counts once; the batch-add button opens the batch
 * page for the same source, whose result shows its counts and is passed on to the contacts page; a batch page whose
 * contacts fail to load offers to retry.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAddContactActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
    }

    private WatchAddContactActivity open() {
        return Robolectric.buildActivity(WatchAddContactActivity.class,
                new Intent(app, WatchAddContactActivity.class).putExtra("from", 1)).setup().get();
    }

    private static String banner(Activity page) {
        View layout = page.findViewById(R.id.layout_upload_result);
        return layout.getVisibility() == View.VISIBLE
                ? ((TextView) page.findViewById(R.id.tv_upload_result)).getText().toString() : null;
    }

    @Test
    public void anUnfinishedBatchUploadShowsItsCountsOnce() {
        ContactsHelper.INSTANCE.saveBatchUploadProgress(7, 10);
        assertEquals(app.getString(R.string.watch_contacts_batch_add_result, 7, 3), banner(open()));
        assertEquals(null, banner(open()));
    }

    @Test
    public void batchAddResultIsShownAndPassedOn() {
        WatchAddContactActivity page = open();
        ((TextView) page.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)).performClick();
        ShadowActivity.IntentForResult batch = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WatchBatchAddContactActivity.class.getName(), batch.intent.getComponent().getClassName());
        assertEquals(1, batch.intent.getIntExtra("from", 0));

        shadowOf(page).receiveResult(batch.intent, Activity.RESULT_OK,
                new Intent().putExtra("success", 2).putExtra("fail", 1));
        assertEquals(app.getString(R.string.watch_contacts_batch_add_result, 2, 1), banner(page));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void batchPageOffersRetryWhenTheCloudContactsFail() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        NetworkConstants.host = "http://127.0.0.1:1";   // no server answers
        NetworkConstants.refresh();
        try {
            WatchBatchAddContactActivity page = Robolectric.buildActivity(WatchBatchAddContactActivity.class,
                    new Intent(app, WatchBatchAddContactActivity.class).putExtra("from", 2)).setup().get();
            CommonLoadingWidget loading = page.findViewById(R.id.loading_widget);
            page.retry();
            for (int wait = 0; wait < 100 && loading.getState() == 1; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, loading.getState());
        } finally {
            NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
            NetworkConstants.refresh();
        }
    }
}
