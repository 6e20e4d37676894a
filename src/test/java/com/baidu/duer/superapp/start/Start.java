package com.baidu.duer.superapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.util5.PrefsUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import component.AppComponentHolder;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): boots the Application that the manifest names (SuperApp), starts the launcher activity or the
 * activity given in -Dstart.activity, follows the screens it starts, prints the top window's visible texts and view
 * ids (a showing dialog's, else the last screen's), and saves a screenshot of the screen with that dialog over it to
 * -Dstart.png. With -Dstart.agreed=true the user has agreed to the protocol first, as the agreement dialog and the
 * protocol page store it, and the application's services have started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.baidu.duer.superapp.SuperApp.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Robolectric's media player knows no media until told: every source plays as an empty clip (the scan's beep)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        if (Boolean.getBoolean("start.agreed")) {
            PrefsUtils.putDefaultPref(app, "key_user_protocol_dialog_agreed", true);   // AgreementDialog
            PrefsUtils.putDefaultPref(app, "key_user_protocol_agreed", true);   // LoginProtocolContainer
            BaseApplication.onCreateProxy.tryInitialize();
            for (int wait = 0; wait < 100 && !AppComponentHolder.getInstance().isInitialized(); wait++) {
                Thread.sleep(100);
            }
        }
        String target = System.getProperty("start.activity", "");
        Intent intent = target.isEmpty() || target.startsWith("$")
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, target);
        Activity activity = null;
        for (int hop = 0; hop < 5 && intent != null && intent.getComponent() != null; hop++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || !activity.isFinishing()) {
                break;
            }
            intent = next;
        }
        if (activity == null) {
            throw new IllegalStateException("no activity to start");
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
        print(top, activity.getResources(), "");
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty() && !png.startsWith("$")) {
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (top != root) {   // the dialog's window, centred over the screen
                canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    private static void print(View view, Resources res, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res, indent + "  ");
            }
        }
    }
}
