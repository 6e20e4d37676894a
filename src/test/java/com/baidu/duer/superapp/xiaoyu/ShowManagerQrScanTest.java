package com.baidu.duer.superapp.xiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.container.HomeTitleBarContainer;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qrscan.R;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.duer.superapp.user.UserServiceImpl;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.utils.CryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.IServiceAIDL;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 扫一扫 in the home tab's add menu: the scanner opens with the menu's title and hint, and the code it reads goes to
 * ShowManager's QR handling. An unknown code is said so and the scanner scans again; a xiaoyu code closes the
 * scanner and starts its bind, which first signs in to the video-call service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowManagerQrScanTest {
    private final List<String> callService = new CopyOnWriteArrayList<>();
    private Application app;
    private ActivityController<CaptureActivity> controller;
    private Object lastErrorCode;

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);          // the user has allowed the camera
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // plays the beep
        field(ShowManager.class, "mContext").set(ShowManager.getInstance(), app);   // as ShowManager.init keeps it
        // the video-call side, as the call application and its service set it up: its context, the account service
        // its login reads, and the call service (not signed in yet), which records what it is asked
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, app);
        Skeleton.getInstance().registerService(UserService.class, UserServiceImpl.class.getName());
        UserManager.getInstance().setContext(app);
        field(LoginHelper.class, "service").set(null, Proxy.newProxyInstance(IServiceAIDL.class.getClassLoader(),
                new Class<?>[]{IServiceAIDL.class}, (proxy, method, args) -> {
                    callService.add(method.getName());
                    return null;
                }));
        lastErrorCode = field(LoginHelper.class, "lastErrorCode").get(null);
        field(LoginHelper.class, "lastErrorCode").set(null, LoginHelper.LoginListener.FAIL_CODE_UNKNOWNS);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LoginHelper.restLoginListener();
        field(LoginHelper.class, "lastErrorCode").set(null, lastErrorCode);
        field(LoginHelper.class, "service").set(null, null);
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, null);
        Skeleton.getInstance().registerService(UserService.class, "");
        DeviceHelper.bindType = 0;
    }

    /** 扫一扫 in the add menu; the scanner opens and its camera surface comes up, so it decodes. */
    private CaptureActivity scan() {
        HomeTitleBarContainer.onScanClick(new PopupWindow(app), null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
        CaptureActivity scanner = controller.get();
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        assertEquals("扫一扫", scanner.titleView.getText().toString());
        assertEquals("将二维码放入框内", scanner.hintView.getText().toString());
        return scanner;
    }

    /** The decode thread read a code: its text reaches the scanner's handler. */
    private static void read(CaptureActivity scanner, String code) {
        Message.obtain(scanner.getCaptureHandler(), R.id.device_qrscan_decode_succeeded, code).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnknownCodeIsSaidSoAndScannedAgain() {
        CaptureActivity scanner = scan();

        read(scanner, "hello");

        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertEquals(View.GONE, scanner.loadingView.getVisibility());   // the result's busy sign is gone: it scans
    }

    @Test
    public void aXiaoyuCodeClosesTheScannerAndStartsItsBind() throws Exception {
        CaptureActivity scanner = scan();
        byte[] sealed = CryptUtils.encrypt(CryptUtils.initCryptKey(), "nemoNumber=700123".getBytes(StandardCharsets.UTF_8));

        read(scanner, "https://jalvozo.baidu.com/nemo?obj=" + Base64.encodeToString(sealed, Base64.NO_WRAP));

        assertTrue(scanner.isFinishing());
        assertEquals(DeviceHelper.TYPE_JOIN_CIRCLE, DeviceHelper.bindType);   // a bind by number, joining the circle
        for (int wait = 0; wait < 100 && !callService.contains("login"); wait++) {
            Thread.sleep(50);
        }
        assertEquals(List.of("login"), callService);
    }
}
