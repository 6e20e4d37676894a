package com.baidu.duer.superapp.raisechildassistant.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.ui.phone.ImageVideoAlbumSelectActivity;
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.raisechildassistant.R;
import com.baidu.duer.superapp.raisechildassistant.SoldaRexAssistantHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterRestart;

/**
 * The baby space's add sheet (opened with source "space"): "choose from the album" opens the album picker with its
 * cap of nine media.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDialogFragmentTest {

    @Test
    public void theAlbumPickerTakesTheSpacesCapOfNine() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SoldaRexAssistantHelperActivity.class)
                .putExtra("babyId", "baby-1").putExtra("source", "space");
        SoldaRexAssistantHelperActivity helper =
                Robolectric.buildActivity(SoldaRexAssistantHelperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddDialogFragment sheet = (AddDialogFragment) helper.getSupportFragmentManager().findFragmentByTag("add");
        sheet.getDialog().findViewById(R.id.clChooseFromAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageVideoAlbumSelectActivity.class.getName(), opened.getComponent().getClassName());
        ImageVideoAlbumSelectActivity picker = Robolectric.buildActivity(ImageVideoAlbumSelectActivity.class, opened)
                .setup().get();
        assertEquals(9, new ViewModelProvider(picker).get(PhoneAlbumSelectViewModel.class).getSpec().maxSelectCount);
    }
}
