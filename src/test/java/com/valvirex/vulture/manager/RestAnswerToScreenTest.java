package com.valvirex.vulture.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.control.RequestingControlActivity;
import com.valvirex.vulture.business.setting.ChangeManagerActivity;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.service.ServiceAIDLImpl;
import com.valvirex.vulture.utils.ThreadedHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

import app.util5.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import router.RouterRestart;
import vulture.module.VultureModuleContainer;

/**
 * A REST answer that the business module has no case of its own for reaches the screens: RestApiAccessor.sendRequest
 * hands the change-manager answer over as what 4900 with the request (4125) in arg2; the business thread's common
 * response handler passes it on as 4125, through the activity proxy and the service's client Messengers (as
 * CallService.initModules joins them), to ChangeManagerActivity, which goes back to the main screen on success and
 * stays with a failure toast otherwise; the display-control request's answer (5007) the same way to
 * RequestingControlActivity, which closes on a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RestAnswerToScreenTest {
    private Application app;
    private CallServiceHost callService;
    private ServiceAIDLImpl clients;
    private VultureModuleContainer modules;
    private BusinessModule business;
    private Object cdrCount;

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() throws Exception {
        // the processor's static wait between its call-record upload checks, which it lengthens at each check
        cdrCount = field(BusinessModuleProcessor.class, "CDR_COUNT").get(null);
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        RouterRestart.on(app);
        UserProfile dad = new UserProfile();
        dad.setId(21);
        dad.setDisplayName("Dad");
        UserNemoCircle member = new UserNemoCircle();
        member.setUser(dad);
        UserDevice display = new UserDevice();
        display.setId(9);
        display.setDisplayName("Kitchen");
        NemoCircle circle = new NemoCircle();
        circle.setUsers(List.of(member));
        // the call service's modules as CallService.initModules joins them (the business and activity proxy ones)
        DBManager.init(app);
        modules = new VultureModuleContainer();
        clients = new ServiceAIDLImpl(modules);
        modules.addModule(new ActivityProxyModule(message -> clients.sendMessage(message), app));
        business = new BusinessModule(app);
        modules.addModule(business);
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "queryNemoCircleByDeviceId": return circle;
                case "getDeviceById": return display;
                case "registerCallback":
                    clients.registerCallback((Messenger) args[0]);
                    return null;
                case "unregisterCallback":
                    clients.unregisterCallback((Messenger) args[0]);
                    return null;
                default: return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(field(BusinessModule.class, "mProcessor").get(business));
        modules.destroyModules();
        callService.close();
        DBManager.release();
        field(DBManager.class, "contextRef").set(null, null);
        field(BusinessModuleProcessor.class, "CDR_COUNT").set(null, cdrCount);
    }

    /** As RestApiAccessor.sendRequest ends a request of this code, through the business module's dispatcher. */
    private void answer(int request, int status, Object body) throws Exception {
        ThreadedHandler thread = (ThreadedHandler) field(BusinessModule.class, "mBusinessThread").get(business);
        new RestApiResponseDispatcher(business, modules).onRestApiResult(Message.obtain(null, 4900, status, request, body));
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As RestApiAccessor.changeManager's request (sendRequest with 4125) ends. */
    private ChangeManagerActivity answerChangeManager(int status, Object body) throws Exception {
        ChangeManagerActivity page = Robolectric.buildActivity(ChangeManagerActivity.class,
                new Intent(app, ChangeManagerActivity.class).putExtra("ep_id", 9L)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        answer(4125, status, body);
        return page;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aDoneChangeTakesTheScreenBackToTheMainScreen() throws Exception {
        ChangeManagerActivity page = answerChangeManager(200, null);

        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedChangeStaysWithAToast() throws Exception {
        RestMessage refused = new RestMessage();
        refused.setErrorCode(5001);
        ChangeManagerActivity page = answerChangeManager(400, refused);

        assertFalse(page.isFinishing());
        assertEquals(app.getString(R.string.change_manager_result_fail), toast());
    }

    /** The display-control request's answer (5007, RestApiAccessor.requestRemoteControl) on the requesting screen. */
    @Test
    public void aFailedControlRequestClosesTheRequestingScreen() throws Exception {
        RequestingControlActivity page = Robolectric.buildActivity(RequestingControlActivity.class,
                new Intent(app, RequestingControlActivity.class).putExtra(RequestingControlActivity.DEVICE_ID, 9L))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        RestMessage offline = new RestMessage();
        offline.setErrorCode(3010);

        answer(5007, 400, offline);

        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.dial_error_temp_unavailable), toast());
    }
}
