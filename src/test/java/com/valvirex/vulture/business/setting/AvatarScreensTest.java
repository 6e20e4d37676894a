package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.page.camera.FaceDetectionActivity;
import com.obvovik.call.R;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.camera.CameraActivity;
import com.valvirex.vulture.business.camera.NewCropActivity;
import com.valvirex.vulture.event.BusinessEvent;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video calls, the two avatar pages: the user's own picture (opened from the user's profile), where a photo
 * taken goes to cropping and the cropped one is handed to the profile; and a device's avatar (opened from the
 * device's settings with its id and current avatar), where the cropped picture is uploaded for that device and
 * a failed upload is told before the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarScreensTest {
    private Application app;
    private CallServiceHost callService;
    private Messenger callbacks;
    private final List<String> sent = new ArrayList<>();

    /** Hears what the avatar pages post, as the profile page does. */
    public static class Profile {
        final List<BusinessEvent> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(BusinessEvent event) {
            heard.add(event);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "registerCallback": callbacks = (Messenger) args[0]; return null;
                case "uploadNemoAvatar": sent.add("upload " + args[0] + " " + (((byte[]) args[1]).length > 0)); return null;
                default: return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    /** The screen asked to crop, which answers what the page reads: "avatar" bytes or a "data" bitmap. */
    private static Intent cropAsked(Activity page, Class<?> cropScreen) {
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CommonUtils.REQUEST_CROP, crop.requestCode);
        assertEquals(cropScreen.getName(), crop.intent.getComponent().getClassName());
        return crop.intent;
    }

    @Test
    public void ownPictureIsCroppedAndHandedToTheProfile() {
        Profile profile = new Profile();
        EventBus.getDefault().register(profile);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the photo is kept on the card
        try {
            Activity page = Robolectric.buildActivity(ChangeProfilePictureActvity.class,
                    new Intent(app, ChangeProfilePictureActvity.class)).setup().get();
            assertEquals(app.getString(R.string.nemo_user_avatar), ((TextView) page.findViewById(R.id.title)).getText().toString());

            page.findViewById(R.id.user_profile_picture).performClick();   // the picture asks: camera or album
            ListView ways = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
            ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
            Intent crop = cropAsked(page, FaceDetectionActivity.class);
            assertEquals(photo, crop.getData());
            assertEquals("type_camera", crop.getType());

            Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("avatar", CommonUtils.bitmap2Bytes(picture)));
            assertEquals(1, profile.heard.size());
            assertEquals("BS_USER_PROFILE_PICTURE", profile.heard.get(0).getType());
        } finally {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            EventBus.getDefault().unregister(profile);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deviceAvatarIsUploadedForTheDevice() throws Exception {
        Intent intent = new Intent(app, NemoAvatarSettingActivity.class).putExtra("ep_id", 42L)
                .putExtra("KEY_AVATAR_URL", "http://127.0.0.1/avatar.jpg");   // as NemoSettingActivity
        Activity page = Robolectric.buildActivity(NemoAvatarSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.title_nemo_avatar_setting), ((TextView) page.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.action_from_local_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/5");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = cropAsked(page, NewCropActivity.class);
        assertEquals(chosen, crop.getData());

        shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));   // as the crop page answers
        assertEquals(List.of("upload 42 true"), sent);

        callbacks.send(Message.obtain(null, 4076, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.upload_picture_failure),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(page.isFinishing());
    }
}
