package com.baidu.duer.superapp.album.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import router.RouterRestart;

/**
 * The phone album picker's "mediaType" is the media store's type: the photo pickers (the family album's upload, the
 * avatar pages) leave it at 1 and get the phone's pictures; the Flutter video chooser passes 3 and gets its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumSelectMediaTypeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the rows are parsed where they are handed over, so the albums they make are the ones read below
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
    }

    private static PhoneAlbumMediaItem firstItemOf(PhoneAlbumSelectActivity picker) {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "mime_type", "_display_name", "_size", "_data",
                "duration", "date_modified"});
        rows.addRow(new Object[]{5L, "video/mp4", "v.mp4", 2048L, "/sdcard/DCIM/v.mp4", "15000", 1700000000L});
        picker.onLoadFinished(picker.onCreateLoader(0, null), rows);
        List<PhoneAlbumInfo> albums = picker.viewModel.getAlbums().getValue();
        assertNotNull(albums);
        return albums.get(0).mediaItems.get(0);
    }

    @Test
    public void photoPickerAsksForPictures() {
        Intent intent = new Intent(app, PhoneAlbumSelectActivity.class)   // as FamilyAlbumActivity opens it
                .putExtra("maxSelectCount", 99).putExtra("completeText", "upload");
        PhoneAlbumSelectActivity picker = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, intent).setup().get();

        CursorLoader query = (CursorLoader) picker.onCreateLoader(0, null);
        assertEquals(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), query.getSelectionArgs()[0]);
        assertEquals(false, firstItemOf(picker).isVideo);
    }

    @Test
    public void videoChooserAsksForVideos() {
        Intent intent = new Intent(app, PhoneAlbumSelectActivity.class)   // as PhotoChooseHelper.chooseVideo opens it
                .putExtra("mediaType", 3).putExtra("maxSelectCount", 1).putExtra("directReturn", true)
                .putExtra("selectCountable", true).putExtra("confirmCountable", true);
        PhoneAlbumSelectActivity picker = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, intent).setup().get();

        CursorLoader query = (CursorLoader) picker.onCreateLoader(0, null);
        assertEquals(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), query.getSelectionArgs()[0]);
        PhoneAlbumMediaItem video = firstItemOf(picker);
        assertEquals(true, video.isVideo);
        assertEquals("15000", video.durtion);
    }
}
