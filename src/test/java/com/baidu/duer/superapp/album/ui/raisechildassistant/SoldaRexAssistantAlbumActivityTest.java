package com.baidu.duer.superapp.album.ui.raisechildassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util5.SystemUtils;

/**
 * The baby album, opened as the parenting assistant's Flutter page opens it (baby id and name): its title names
 * the baby; leaving it unchanged hands back a result that asks for no reload; offline, pulling the list down ends
 * the refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldaRexAssistantAlbumActivityTest {

    @Test
    public void titleNamesTheBabyAndLeavingTellsWhetherToReload() {
        HostApplication.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoldaRexAssistantAlbumActivity.class)
                .putExtra("babyId", "baby-3").putExtra("babyName", "Mimi");
        SoldaRexAssistantAlbumActivity album = Robolectric.buildActivity(SoldaRexAssistantAlbumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mimi的相册", ((TextView) album.findViewById(R.id.title)).getText().toString());
        album.onBackPressed();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertFalse(shadowOf(album).getResultIntent().getBooleanExtra("needRefresh", true));
    }

    @Test
    public void pullingTheListDownOfflineEndsTheRefresh() {
        HostApplication.install();
        SystemUtils.connectivityManager = null;   // the one an earlier test's application left
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoldaRexAssistantAlbumActivity.class)
                    .putExtra("babyId", "baby-3").putExtra("babyName", "Mimi");
            SoldaRexAssistantAlbumActivity album = Robolectric.buildActivity(SoldaRexAssistantAlbumActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            SoldaRexAssistantAlbumListFragment list =
                    (SoldaRexAssistantAlbumListFragment) album.getSupportFragmentManager().findFragmentById(R.id.container);

            list.recyclerView.setRefreshing(true);   // the user pulls the list down

            assertFalse(list.recyclerView.isRefreshing());
        } finally {
            SystemUtils.connectivityManager = null;
        }
    }
}
