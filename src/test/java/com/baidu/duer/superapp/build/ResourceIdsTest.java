package com.baidu.duer.superapp.build;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.baidu.duer.superapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The packaged resources reach the app with the ids that the first commit's R files give. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void resourcesKeepTheFirstCommitsIds() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(0x7f100232, R.string.app_name);
        assertEquals("app_name", context.getResources().getResourceEntryName(0x7f100232));
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }
}
