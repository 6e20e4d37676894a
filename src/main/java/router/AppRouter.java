package router;

import android.app.Application;
import android.text.TextUtils;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.superapp.clock.model.ClockItemModel;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ClockDevice;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import callback.ActionCallback;
import component.AppComponentHolder;
import dialog.DialogClient;

/**
 * Start-up of the routers: {@link Router2} and ARouter, both with the routes of the screens in the build; and the
 * clock card's ways out (the alarm web pages, an alarm's switch link, its repeat text).
 */
public final class AppRouter {

    private static final String NEXT_RING_AUXILIARY = "auxiliary";

    /** Where the next alarm page is opened from ("CLOCK_CARD_MAIN"); handed to that page, then cleared. */
    private static volatile String entrance;

    private AppRouter() {
    }

    public static void openLog() {
        ARouter.openLog();
    }

    public static void openDebug() {
        ARouter.openDebug();
    }

    /**
     * Registers the route tables with ARouter as its build plugin would (the library's own services and
     * {@link RouteRoot}), so that it needs no scan of dex files, then starts both routers.
     */
    public static void init(Application application) {
        Router2.getInstance().init(application);
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            register.invoke(null, RouteRoot.class.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter has no plugin register hook", e);
        }
        ARouter.init(application);
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }

    /** True when the selected device is a clock (its alarm list is sorted for a clock). */
    public static boolean getCurrentDevice() {
        return DeviceConnectionManager.getInstance().getCurrentDevice() instanceof ClockDevice;
    }

    public static void setEntrance(String from) {
        entrance = from;
    }

    /** Opens a link of the clock card: a web page in the web screen (with the entrance set before), else an app link. */
    public static boolean openUrl(String url) {
        return openH5Page(url);
    }

    public static boolean openH5Page(String url) {
        String from = entrance;
        entrance = null;
        if (TextUtils.isEmpty(from)) {
            return UrlRouter.getInstance().open(url);
        }
        return Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", url)
                .withString("entrance", from).navigation();
    }

    /** A clock device's rows open their own edit link; the other devices' alarms are edited in the alarm web page. */
    public static boolean useH5AlarmPage() {
        return !getCurrentDevice();
    }

    /** Sends an alarm's switch link to the cloud as a clicked link; the callback hears the answer, whatever it is. */
    public static void switchAlarm(String switchUrl, final ActionCallback callback) {
        DialogClient client = AppComponentHolder.getInstance().getDialogClient();
        if (!AppComponentHolder.getInstance().isInitialized()) {
            callback.onComplete();
            return;
        }
        client.sendUrlClickedEvent(switchUrl, new IResponseListener() {
            @Override
            public void onSucceed(int statusCode) {
                callback.onComplete();
            }

            @Override
            public void onFailed(DcsErrorCode errorCode) {
                callback.onComplete();
            }

            @Override
            public void onCancel(String cause) {
                callback.onComplete();
            }
        }, false);
    }

    /** The repeat text of an alarm: the formatted repeat type, else the custom week days chosen. */
    public static String formatRepeatText(ClockItemModel item) {
        if (!TextUtils.isEmpty(item.getFormattedRepeatType())) {
            return item.getFormattedRepeatType();
        }
        List<String> days = new ArrayList<>();
        if (item.getRepeatWeekDayList() != null) {
            for (ClockItemModel.WeekDayItem day : item.getRepeatWeekDayList()) {
                if (day.getSelected() && day.getDay() != null) {
                    days.add(day.getDay());
                }
            }
        }
        return TextUtils.join("、", days);
    }

    /** The repeat text of a one-off or solution alarm, marked when its auxiliary alarm is the next to ring. */
    public static String formatOnceRepeatText(ClockItemModel item, String nextRingAlarm) {
        String text = formatRepeatText(item);
        if (NEXT_RING_AUXILIARY.equals(nextRingAlarm) && item.getAuxiliaryAlarm() != null) {
            return TextUtils.isEmpty(text) ? "辅助闹钟" : text + " 辅助闹钟";
        }
        return text;
    }
}
