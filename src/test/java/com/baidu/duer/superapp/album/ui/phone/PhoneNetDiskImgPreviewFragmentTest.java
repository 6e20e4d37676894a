package com.baidu.duer.superapp.album.ui.phone;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;

/**
 * The net disk's picture preview, as the parenting assistant's Flutter page opens the phone album picker for it
 * (NetDiskSelectPhotoHelper): handed no pictures, it opens on an empty pager with nothing to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNetDiskImgPreviewFragmentTest {

    @Test
    public void opensWithNoPictures() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle result = new Bundle();
        result.putString("source", "NetDiskSelectPhotoHelper");
        result.putSerializable("imgList", new ArrayList<HashMap<String, String>>());
        result.putIntegerArrayList("selectedIndexes", new ArrayList<>());
        Intent intent = new Intent(app, PhoneAlbumSelectActivity.class).putExtra("result", result);

        PhoneAlbumSelectActivity picker = Robolectric.buildActivity(PhoneAlbumSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PhoneNetDiskImgPreviewFragment preview =
                (PhoneNetDiskImgPreviewFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(preview.confirmView.isEnabled());
    }
}
