/*
 * Turns call-failure and conference-status codes into localized on-screen toasts or into message
 * strings. Two inner toast wrappers, one with an icon and one text-only, are built lazily on a
 * context held in a static weak reference, then cached in static fields and reused. The static
 * show methods create a wrapper on first use and forward to its text or resource path. Three
 * dispatchers, showCallFailure, showErrorToast and getErrorMessage, compare the incoming code
 * case-insensitively against the static code constants in a fixed if-else order. Each picks a
 * string resource and a 2000 ms or 5000 ms duration, and codes none of them list go to RtcReason.
 * initAppContext and setScale set the context and the density factor that the wrappers read when
 * they size padding and widths.
 */
package app.call2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import compat.ToastCompat;
import log.Logger2;
import app.util5.SystemUtils;

import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.utils.toast.SafeToastContext;
import com.obvovik.call.R;
import com.obvovik.open.call.RtcReason;

import java.lang.ref.WeakReference;

/**
 * All state here is static: the code constants, the weak context, the two cached toast wrappers
 * and the scale factor. The code constants are public and non-final, so each comparison reads
 * whatever value the field holds at call time. The single CallErrorToast object exists only to
 * construct the non-static inner toast classes.
 */
public class CallErrorToast {
    /**
     * Each code constant is tested with equalsIgnoreCase against the incoming reason string, so
     * "mgw_unavailable" matches as well as "MGW_UNAVAILABLE". Constants declared near the end of
     * the class are used by the same dispatchers; static fields are initialized in textual order
     * during class initialization, before any static method body can run.
     */
    public static String mgwUnavailable = "MGW_UNAVAILABLE";
    public static String telServerFail = "TEL_SERVER_FAIL";
    public static String meetingNotExist = "MEETING_NOT_EXIST";
    public static String authenticationError = "AUTHENTICATION_ERROR";
    public static String telReachMaxtime = "TEL_REACH_MAXTIME";
    public static String signalTimeout = "SIGNAL_TIMEOUT";
    public static String mediaTimeout = "MEDIA_TIMEOUT";
    public static String versionStaleLocal = "VERSION_STALE_LOCAL";
    public static String versionStaleRemote = "VERSION_STALE_REMOTE";
    public static String unsupportCall = "UNSUPPORT_CALL";
    public static String pstnAppCall = "PSTN_APP_CALL";
    public static String pstnConfCall = "PSTN_CONF_CALL";
    public static String pstnEnConfLowBalance = "PSTN_EN_CONF_LOW_BALANCE";
    public static String pstnHomeNemoLowBalance = "PSTN_HOME_NEMO_LOW_BALANCE";
    public static String pstnHomeNemoUnsupportDistrict = "PSTN_HOME_NEMO_UNSUPPORT_DISTRICT";
    public static String pstnOfficeNemoLowBalance = "PSTN_OFFICE_NEMO_LOW_BALANCE";
    public static String pstnOfficeNemoUnsupportDistrict = "PSTN_OFFICE_NEMO_UNSUPPORT_DISTRICT";
    public static String pstnEnNemoLowBalance = "PSTN_EN_NEMO_LOW_BALANCE";
    public static String appSessionExceed = "APP_SESSION_EXCEED";
    public static String homeNemoSessionExceed = "HOME_NEMO_SESSION_EXCEED";
    public static String officeNemoSessionExceed = "OFFICE_NEMO_SESSION_EXCEED";
    public static String confSessionExceed = "CONF_SESSION_EXCEED";
    public static String enConfSessionExceedLowBalance = "EN_CONF_SESSION_EXCEED_LOW_BALANCE";
    public static String normalConfSessionExceed = "NORMAL_CONF_SESSION_EXCEED";
    public static String largeConfSessionExceed = "LARGE_CONF_SESSION_EXCEED";
    public static String dehengLowBalance = "DEHENG_LOW_BALANCE";
    /**
     * Duration in milliseconds passed for the PSTN, balance, session-limit, service and
     * remote-control codes. The shorter messages use the wrappers' 2000 ms DEFAULT_DURATION
     * instead.
     */
    public static final int toastDuration = 5000;
    public static String cancel = "CANCEL";

    public static String noUdpPackage = "NO_UDP_PACKAGE";
    public static String dontDisturb = "DONT_DISTURB";//勿扰
    public static String peerNotFound = "PEER_NOT_FOUND";
    public static String kickedOut = "";//被踢出会议
    public static String userNotAllowed = "USER_NOT_ALLOWED";
    public static String restMode = "REST_MODE";
    public static String busy = "BUSY";
    public static String blackList = "BLACK_LIST";//在被呼方的黑名单中
    public static String expired = "EXPIRED";//无应答
    public static String tempUnavailable = "TEMP_UNAVAILABLE";
    public static String callTimeOut = "";//呼叫超时

    public static String peerNetDisconnect = "PEER_NET_DISCONNECT";//对端掉线

    public static String invalidNemono = "INVALID_NEMONO";//无效号码
    public static String clientInterError = "CLIENT_INTER_ERROR";//客户端异常
    public static String localNetDisconnect = "LOCAL_NET_DISCONNECT";//无网络掉线
    public static String mcuCreateConfFail = "MCU_CREATE_CONF_FAIL";

    public static String mcuAllocateResFail = "MCU_ALLOCATE_RES_FAIL";

    public static String mgwAllocateResFail = "MGW_ALLOCATE_RES_FAIL";

    public static String rejectCall = "REJECT_CALL";
    public static String disturbCall = "DISTURB_CALL";

    /**
     * Weakly held context used to inflate the toast layouts and to resolve strings. Once the
     * referent is collected, get() returns null, and the lazy builders below skip construction
     * until initAppContext or showToast stores a live context again.
     */
    public static WeakReference<Context> appContext = null;
    /**
     * Built on the first icon call that finds a live context, then reused by every later icon
     * call. Its image is set only in the constructor, so the icon argument of later calls has no
     * effect while this instance exists.
     */
    public static IconToast iconToast;
    /**
     * Single text toast shared by every text method. Each call rewrites its TextView's padding,
     * width and text, then shows the same Toast object again.
     */
    public static TextToast textToast;

    /**
     * Toast wrapper whose custom layout holds a text view and an image view. It is a non-static
     * inner class, so it can only be created through an enclosing object, which is why the static
     * methods write instance.new IconToast.
     */
    public class IconToast {
        public Toast toast;
        public TextView textView;
        public ImageView icon;
        /**
         * Two-second default used by showResource and showText. Both show paths return without
         * showing anything when the duration is zero or negative.
         */
        public static final int DEFAULT_DURATION = 2000;

        /**
         * Inflates the icon layout without a parent, looks up its text and image views by id, and
         * installs the view on a fresh Toast. Here resId is the icon drawable, not a string
         * resource.
         */
        public IconToast(Context context, int resId) {
            toast = new Toast(context);
            // R.layout.toast_icon_view是自定义toast的布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.toast_icon_view, null);
            // The cast and the lookup both rely on the toast_icon_view layout containing a
            // TextView with id textview and an ImageView with id icon.
            textView = (TextView) view.findViewById(R.id.textview);
            icon = view.findViewById(R.id.icon);
            toast.setView(view);
            // 避免Toast异常导致的崩溃
            ToastCompat.setSafeContext(textView, new SafeToastContext(context));
            // The icon is fixed here for the whole life of this wrapper.
            icon.setImageResource(resId);

        }

        /**
         * Prefers turning the resource into a String and going through showTextWithDuration, so
         * that newline stripping, width capping and locale conversion apply. When the weak context
         * has been cleared, it sets the resource id on the TextView directly and that formatting
         * is skipped.
         */
        public void showResourceWithDuration(int resId, int dur) {
            if (dur <= 0) return;
            // getAppContext returns a raw WeakReference, hence the explicit cast to Context.
            Context context = (Context) CallErrorToast.getAppContext().get();
            if (context != null) {
                String message = context.getString(resId);
                showTextWithDuration(message, dur);
            } else {
                // Fallback path: setText(int) resolves the string through the view's own context.
                // No locale conversion or width cap is applied on this path.
                textView.setText(resId);
                toast.setDuration(dur);
                SystemUtils.showToastSafely(toast);
            }
        }

        /**
         * Strips line breaks, caps the width for long text, converts the text for the current
         * locale, then shows the shared toast. For example, with scale 2.0 and a 30-character
         * message, the width cap is (int)(170 * 2.0) = 340 pixels.
         */
        public void showTextWithDuration(String text, int dur) {
            if (dur <= 0) return;
            CallErrorToast.getScale();
            CallErrorToast.getScale();
            // The regex alternation removes each carriage return and line feed separately, so
            // "a\r\nb" becomes "ab". The length check that follows counts the text after this
            // removal.
            text = text.replaceAll("\r|\n", "");
            // Only text longer than 24 characters sets a maximum width, 170 scaled pixels, letting
            // the message wrap inside a narrow toast.
            if (text.length() > 24) {
                textView.setMaxWidth((int) (170 * CallErrorToast.getScale()));
            }
            // Locale conversion runs last. The length checks above measure the text before
            // conversion.
            textView.setText(LanguageConfig.convertForLocale(text));
            toast.setDuration(dur);
            SystemUtils.showToastSafely(toast);
        }

        /**
         * Shows a string resource for the two-second default.
         */
        public void showResource(int resId) {
            showResourceWithDuration(resId, DEFAULT_DURATION);
        }

        /**
         * Shows literal text for the two-second default; a null text would fail at the replaceAll
         * call.
         */
        public void showText(String text) {
            showTextWithDuration(text, DEFAULT_DURATION);
        }
    }

    /**
     * Text-only counterpart of IconToast. Its layout root is the TextView itself, its padding
     * depends on message length, and it uses a wider cap of 206 scaled pixels.
     */
    public class TextToast {
        public Toast toast;
        public TextView textView;
        public static final int DEFAULT_DURATION = 2000;

        /**
         * Builds a fresh Toast and sets the inflated TextView as its whole view.
         */
        public TextToast(Context context) {
            toast = new Toast(context);
            // R.layout.toast_view是自定义toast的布局文件
            textView = (TextView) (LayoutInflater.from(context).inflate(R.layout.toast_view, null));
            toast.setView(textView);
            // 避免Toast异常导致的崩溃
            ToastCompat.setSafeContext(textView, new SafeToastContext(context));
        }

        /**
         * Same routing as the icon version. Formatting applies only when the shared weak context
         * still resolves the string.
         */
        public void showResourceWithDuration(int resId, int dur) {
            if (dur <= 0) return;
            Context context = (Context) CallErrorToast.getAppContext().get();
            if (context != null) {
                String message = context.getString(resId);
                showTextWithDuration(message, dur);
            } else {
                textView.setText(resId);
                toast.setDuration(dur);
                SystemUtils.showToastSafely(toast);
            }
        }

        /**
         * Formats and shows text on the shared text toast; durations of zero or below return
         * before any view is touched.
         */
        public void showTextWithDuration(String text, int dur) {
            if (dur <= 0) return;
            // Converts density-independent sizes to pixels with the shared scale, truncating
            // toward zero. With scale 1.5, dip18 = 27 and dip12 = 18.
            int dip18 = (int) (18 * CallErrorToast.getScale());
            int dip12 = (int) (12 * CallErrorToast.getScale());
            text = text.replaceAll("\r|\n", "");
            // Text of up to 8 characters gets 12-dip top and bottom padding with 18-dip sides;
            // longer text gets 18 dip on all four sides. For example, "Busy" at scale 1.5 gets
            // padding 27, 18, 27, 18 pixels.
            if (text.length() <= 8) {
                textView.setPadding(dip18, dip12, dip18, dip12);
            } else {
                textView.setPadding(dip18, dip18, dip18, dip18);
            }
            // Above 24 characters the width is capped at 206 times the scale, for example 412
            // pixels at scale 2.0, so long messages wrap.
            if (text.length() > 24) {
                textView.setMaxWidth((int) (206 * CallErrorToast.getScale()));
            }
            textView.setText(LanguageConfig.convertForLocale(text));
            toast.setDuration(dur);
            SystemUtils.showToastSafely(toast);
        }

        /**
         * Shows a string resource on the text toast for the two-second default.
         */
        public void showResource(int resId) {
            showResourceWithDuration(resId, DEFAULT_DURATION);
        }

        /**
         * Shows literal text on the text toast for the two-second default.
         */
        public void showText(String text) {
            showTextWithDuration(text, DEFAULT_DURATION);
        }
    }

    /**
     * Enclosing object used only as the receiver of the instance.new expressions. It is created
     * during class initialization, so it exists before any static show method runs.
     */
    public static CallErrorToast instance = new CallErrorToast();


    /**
     * Screen-density factor multiplied into every dip size in the inner classes. It stays at 1,
     * treating dips as pixels, until setScale is called.
     */
    public static float scale = 1f;


    /**
     * 展示icon toast 2000
     */
    public synchronized static void showIconToast(int resId, int icon) {
        // Builds the icon toast only if none exists and a context is still reachable; if neither
        // holds, the call shows nothing. These methods are static synchronized and lock on the
        // class object, so concurrent first calls cannot build two wrappers.
        if (iconToast == null && appContext.get() != null) {
            iconToast = instance.new IconToast(appContext.get(), icon);
        }
        if (iconToast != null) {
            iconToast.showResource(resId);
        }
    }

    /**
     * 展示icon toast
     *
     * @param resId    文本资源ID
     * @param icon     图标资源ID
     * @param duration 时长 ms
     */
    public synchronized static void showIconToastWithDuration(int resId, int icon, int duration) {
        // Same lazy build as showIconToast, then shows the resource for the caller's duration;
        // zero or negative durations show nothing.
        if (iconToast == null && appContext.get() != null) {
            iconToast = instance.new IconToast(appContext.get(), icon);
        }
        if (iconToast != null) {
            iconToast.showResourceWithDuration(resId, duration);
        }
    }

    /**
     * 展示icon message now
     */
    public synchronized static void showIconMessage(String message, int icon) {
        // Shows literal text with the icon toast for the two-second default, building the wrapper
        // first if a context is available.
        if (iconToast == null && appContext.get() != null) {
            iconToast = instance.new IconToast(appContext.get(), icon);
        }
        if (iconToast != null) {
            iconToast.showText(message);
        }
    }

    /**
     * 展示icon message with duration
     *
     * @param message  文本
     * @param icon     图标资源ID
     * @param duration 时长 ms
     */
    public synchronized static void showIconMessageWithDuration(String message, int icon, int duration) {
        // Literal text with a caller-chosen duration on the icon toast. When the wrapper already
        // exists, the icon argument is not used.
        if (iconToast == null && appContext.get() != null) {
            iconToast = instance.new IconToast(appContext.get(), icon);
        }
        if (iconToast != null) {
            iconToast.showTextWithDuration(message, duration);
        }
    }


    /**
     * Toast显示接口 2000
     */
    public synchronized static void showToast(int resId) {
        // Unlike the other show methods, this one refills a missing or cleared context from
        // BaseApplication before building the text toast. As a result, the resource toasts used by
        // showErrorToast and the RtcReason fallbacks do not depend on initAppContext having run.
        if (appContext == null || appContext.get() == null) {
            appContext = new WeakReference<>(BaseApplication.Companion.getContext());
        }
        if (textToast == null) {
            textToast = instance.new TextToast(appContext.get());
        }
        // No null guard here, because textToast was just built if it was missing.
        textToast.showResource(resId);

    }

    /**
     * Toast展示
     *
     * @param resId    文本资源ID
     * @param duration 时长 ms
     */
    public synchronized static void showToastWithDuration(int resId, int duration) {
        // Builds the text toast only when a live context exists; otherwise nothing is shown for
        // this duration-specific request.
        if (textToast == null && appContext.get() != null) {
            textToast = instance.new TextToast(appContext.get());
        }
        if (textToast != null) {
            textToast.showResourceWithDuration(resId, duration);
        }
    }

    /**
     * Anytime call the toast here anytime
     */
    public synchronized static void showToastMessage(String text) {
        // Text entry point used by showCallFailure for its two-second messages; it shows nothing
        // while neither a cached wrapper nor a live context exists.
        if (textToast == null && appContext.get() != null) {
            textToast = instance.new TextToast(appContext.get());
        }
        if (textToast != null) {
            textToast.showText(text);
        }
    }

    /**
     * Anytime call the toast here anytime
     *
     * @param dur  时长
     */
    public synchronized static void showToastMessageWithDuration(String text, int dur) {
        // Text entry point used by showCallFailure for its 5000 ms messages; the duration goes
        // through the same zero-or-below early return.
        if (textToast == null && appContext.get() != null) {
            textToast = instance.new TextToast(appContext.get());
        }
        if (textToast != null) {
            textToast.showTextWithDuration(text, dur);
        }
    }

    /**
     * Shows a failure toast naming the dialled number. Every branch formats
     * R.string.addmore_failed with the number and a reason string as its two format arguments
     * through Context.getString(int, Object...), then shows the result on the text toast. This
     * method is not synchronized itself; locking happens inside the show method it calls.
     */
    public static void showCallFailure(String nemoNumber, String errorCode) {
        // A null code returns with no toast and no log.
        if (errorCode == null) {
            return;
        }
        // The first matching branch wins, so branch order decides the message if two constants
        // ever hold the same text. Tests ignore case: "reject_call" and "REJECT_CALL" both take
        // this branch.
        if (errorCode.equalsIgnoreCase(rejectCall)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.reject_call_tips)));
        } else if (errorCode.equalsIgnoreCase(disturbCall)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.reject_disturb_tips)));
        } else if (errorCode.equalsIgnoreCase(noUdpPackage)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.no_udp_package)));
        } else if (errorCode.equalsIgnoreCase(kickedOut)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.confmgmt_kickout)));
        } else if (errorCode.equalsIgnoreCase(peerNotFound)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.peer_not_found)));
        } else if (errorCode.equalsIgnoreCase(dontDisturb) || restMode.equalsIgnoreCase(errorCode) ||
                restModePrivate.equalsIgnoreCase(errorCode)) {
            // Do-not-disturb, rest mode and private rest mode share one message. The two rest-mode
            // tests call equalsIgnoreCase on the constant rather than on the code; the result is
            // the same.
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.dial_error_disturb_nemo_number)));
        } else if (errorCode.equalsIgnoreCase(busy)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.call_busy)));
        } else if (errorCode.equalsIgnoreCase(expired)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.dial_error_no_answer_nemo_number)));
        } else if (errorCode.equalsIgnoreCase(userNotAllowed)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.user_not_allowed)));
        } else if (errorCode.equalsIgnoreCase(tempUnavailable)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.temp_unavailable)));
        } else if (errorCode.equalsIgnoreCase(callTimeOut)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.call_time_out)));
        } else if (errorCode.equalsIgnoreCase(peerNetDisconnect)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.peer_net_disconnect)));
        } else if (errorCode.equalsIgnoreCase(invalidNemono)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.invalid_nemono)));
        } else if (errorCode.equalsIgnoreCase(clientInterError)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.client_inter_error)));
        } else if (errorCode.equalsIgnoreCase(localNetDisconnect)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.local_net_disconnect)));
        } else if (errorCode.equalsIgnoreCase(mcuCreateConfFail)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.mcu_create_conf_fail)));
        } else if (errorCode.equalsIgnoreCase(mcuAllocateResFail)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.mcu_allocate_res_fail)));
        } else if (errorCode.equalsIgnoreCase(mgwAllocateResFail)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.mgw_allocate_res_fail)));
        } else if (errorCode.equalsIgnoreCase(mgwUnavailable)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.mgw_unailavle)));
        } else if (errorCode.equalsIgnoreCase(meetingNotExist)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.meeting_not_exist)));
        } else if (errorCode.equalsIgnoreCase(authenticationError)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.authentication_error)));
        } else if (errorCode.equalsIgnoreCase(mutedByConfManager)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.muted_by_conf_manager)));
        } else if (errorCode.equalsIgnoreCase(unmutedByConfManager)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.unmuted_by_conf_manager)));
        } else if (errorCode.equalsIgnoreCase(telReachMaxtime)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.tel_reach_maxtime)));
        } else if (errorCode.equalsIgnoreCase(signalTimeout) || errorCode.equalsIgnoreCase(mediaTimeout)) {
            // Signal and media timeouts reuse the local network disconnect text.
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.local_net_disconnect)));
        } else if (errorCode.equalsIgnoreCase(versionStaleLocal)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.version_stale_local)));
        } else if (errorCode.equalsIgnoreCase(versionStaleRemote)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.version_stale_remote)));
        } else if (errorCode.equalsIgnoreCase(unsupportCall)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.unsupport_call)));
        } else if (errorCode.equalsIgnoreCase(pstnAppCall)) {
            showToastMessage(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_app_call)));
        } else if (errorCode.equalsIgnoreCase(pstnConfCall)) {
            // From here down, the branches pass toastDuration, so PSTN conference, balance,
            // session-limit, service and remote-control messages stay up 5000 ms instead of the
            // 2000 ms default used above.
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_conf_call)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(pstnHomeNemoLowBalance)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_home_nemo_low_balance)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(pstnHomeNemoUnsupportDistrict)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_home_nemo_unsupport_district)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(pstnOfficeNemoLowBalance)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_office_nemo_low_balance)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(pstnOfficeNemoUnsupportDistrict)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.pstn_office_nemo_unsupport_district)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(appSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.app_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(homeNemoSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.home_nemo_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(officeNemoSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.office_nemo_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(confSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.conf_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(dehengLowBalance)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.deheng_low_balance)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(enNemoSessionExceedLowBalance)) {
            // A code the text toast dispatcher showErrorToast does not list; here it gets its own
            // low-balance message with the number prefix.
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.en_nemo_session_exceed_low_balance)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(normalHomeNemoSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.normal_home_nemo_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(normalOfficeNemoSessionExceed)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.normal_office_nemo_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(sessionExceedLimitTimeOut)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.session_exceed_limit_time_out)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(confOver)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.confmgmt_confover)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(h323gwNoResource)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.h323gw_no_resource)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(serviceExpired)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.service_expired)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(serviceReachMaxCount)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.service_reach_max_count)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(normalConfSessionExceedNen)) {
            // The NEN-prefixed session-limit code shows the same text as the office session-limit
            // code.
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.normal_office_nemo_session_exceed)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(enterprisePstnNotAllowPostpay)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.enterprise_pstn_not_allow_postpay)),
                    toastDuration);
        } else if (errorCode.equalsIgnoreCase(bootIncomplete)) {
            showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                    appContext.get().getString(R.string.peer_guiding)),
                    toastDuration);
        } else if (errorCode.contains(inRemoteControlling)) {
            // The remote-control test above is a case-sensitive substring match rather than an
            // equality test, so suffixed codes reach it. A code containing "SOFT" picks the device
            // variant, tested first; codes containing "HARD" or neither marker get the plain
            // remote-control text. For example, "IN_REMOTE_CONTROLLING_SOFT" shows
            // in_remote_controlling_device.
            if (errorCode.contains("SOFT")) {
                showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                        appContext.get().getString(R.string.in_remote_controlling_device)),
                        toastDuration);
            } else if (errorCode.contains("HARD")) {
                showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                        appContext.get().getString(R.string.in_remote_controlling)),
                        toastDuration);
            } else {
                showToastMessageWithDuration(appContext.get().getString(R.string.addmore_failed, nemoNumber,
                        appContext.get().getString(R.string.in_remote_controlling)),
                        toastDuration);
            }
        } else {
            // Codes not listed fall through to RtcReason. A non-null reason is shown by its string
            // resource, a null result returns quietly, and any exception from the lookup is only
            // logged, with no toast.
            try {
                RtcReason reason = RtcReason.valueOf(errorCode);
                if (reason == null) {
                    return;
                }
                // Goes through showToast, so this message appears alone, without the
                // addmore_failed number prefix the branches above use, and for the two-second
                // default.
                showToast(RtcReason.getStringRes(reason));
            } catch (Exception e) {
                // The logged line carries the raw code, which is the only trace of a code this
                // method cannot map.
                Logger2.e("unknown error code ::" + errorCode);
            }
        }
    }

    /**
     * Shows the no-network toast only when NetWorkUtil reports no connection. The argument is used
     * just for that check; the toast itself is built on the shared context.
     */
    public static void showNoNetworkToast(Context context) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            return;
        }
        showToast(R.string.no_network_toast);
    }

    /**
     * Maps a reason code to a toast without a number prefix; a null reason returns at once. It
     * also handles codes showCallFailure does not, such as STATUS_OK, LOCAL_RECORDING, CANCEL and
     * SERVICE_CUSTOMER_BLACKLIST. PSTN_CONF_CALL and EN_NEMO_SESSION_EXCEED_LOW_BALANCE are not
     * listed here, so they go to the RtcReason fallback.
     */
    public static void showErrorToast(String reason) {
        if (reason == null)
            return;
        // Case-insensitive first-match chain. Moving a branch changes which message wins only if
        // two constants hold the same text.
        if (reason.equalsIgnoreCase(rejectConferenceCall)) {
            showToast(R.string.reject_conference_call);
        } else if (reason.equalsIgnoreCase(CallErrorToast.statusOk)) {
            showToast(R.string.confmgmt_status_ok);
        } else if (reason.equalsIgnoreCase(noUdpPackage)) {
            showToast(R.string.no_udp_package);
        } else if (reason.equalsIgnoreCase(kickedOut)) {
            showToast(R.string.confmgmt_kickout);
        } else if (reason.equalsIgnoreCase(peerNotFound)) {
            showToast(R.string.peer_not_found);
        } else if (reason.equalsIgnoreCase(dontDisturb)) {
            showToast(R.string.dial_error_disturb_nemo_number);
        } else if (reason.equalsIgnoreCase(busy)) {
            showToast(R.string.call_busy);
        } else if (reason.equalsIgnoreCase(blackList)) {
            // A caller on the callee's blacklist sees the same busy text as a busy callee.
            showToast(R.string.call_busy);
        } else if (reason.equalsIgnoreCase(expired)) {
            showToast(R.string.dial_error_no_answer_nemo_number);
        } else if (reason.equalsIgnoreCase(userNotAllowed)) {
            showToast(R.string.user_not_allowed);
        } else if (reason.equalsIgnoreCase(tempUnavailable)) {
            showToast(R.string.temp_unavailable);
        } else if (reason.equalsIgnoreCase(callTimeOut)) {
            showToast(R.string.call_time_out);
        } else if (reason.equalsIgnoreCase(peerNetDisconnect)) {
            showToast(R.string.peer_net_disconnect);
        } else if (reason.equalsIgnoreCase(invalidNemono)) {
            showToast(R.string.invalid_nemono);
        } else if (reason.equalsIgnoreCase(clientInterError)) {
            showToast(R.string.client_inter_error);
        } else if (reason.equalsIgnoreCase(localNetDisconnect)) {
            showToast(R.string.local_net_disconnect);
        } else if (reason.equalsIgnoreCase(mcuCreateConfFail)) {
            showToast(R.string.mcu_create_conf_fail);
        } else if (reason.equalsIgnoreCase(mcuAllocateResFail)) {
            showToast(R.string.mcu_allocate_res_fail);
        } else if (reason.equalsIgnoreCase(mgwAllocateResFail)) {
            showToast(R.string.mgw_allocate_res_fail);
        } else if (reason.equalsIgnoreCase(mgwUnavailable)) {
            showToast(R.string.mgw_unailavle);
        } else if (reason.equalsIgnoreCase(meetingNotExist)) {
            showToast(R.string.meeting_not_exist);
        } else if (reason.equalsIgnoreCase(authenticationError)) {
            showToast(R.string.authentication_error);
        } else if (reason.equalsIgnoreCase(mutedByConfManager)) {
            showToast(R.string.muted_by_conf_manager);
        } else if (reason.equalsIgnoreCase(unmutedByConfManager)) {
            showToast(R.string.unmuted_by_conf_manager);
        } else if (reason.equalsIgnoreCase(localRecording)) {
            showToast(R.string.device_state_local_recording);
        } else if (reason.equalsIgnoreCase(telReachMaxtime)) {
            showToast(R.string.tel_reach_maxtime);
        } else if (reason.equalsIgnoreCase(signalTimeout) || reason.equalsIgnoreCase(mediaTimeout)) {
            // Signal and media timeouts both show the local network disconnect text.
            showToast(R.string.local_net_disconnect);
        } else if (reason.equalsIgnoreCase(versionStaleLocal)) {
            showToast(R.string.version_stale_local);
        } else if (reason.equalsIgnoreCase(versionStaleRemote)) {
            showToast(R.string.version_stale_remote);
        } else if (reason.equalsIgnoreCase(unsupportCall)) {
            showToast(R.string.unsupport_call);
        } else if (reason.equalsIgnoreCase(pstnAppCall)) {
            showToast(R.string.pstn_app_call);
        } else if (reason.equalsIgnoreCase(pstnHomeNemoLowBalance)) {
            // From the balance codes on, toasts mostly use toastDuration. The exceptions are the
            // speaker-disabled branch and the RtcReason path.
            showToastWithDuration(R.string.pstn_home_nemo_low_balance, toastDuration);
        } else if (reason.equalsIgnoreCase(pstnHomeNemoUnsupportDistrict)) {
            showToastWithDuration(R.string.pstn_home_nemo_unsupport_district, toastDuration);
        } else if (reason.equalsIgnoreCase(pstnOfficeNemoLowBalance)) {
            showToastWithDuration(R.string.pstn_office_nemo_low_balance, toastDuration);
        } else if (reason.equalsIgnoreCase(pstnOfficeNemoUnsupportDistrict)) {
            showToastWithDuration(R.string.pstn_office_nemo_unsupport_district, toastDuration);
        } else if (reason.equalsIgnoreCase(appSessionExceed)) {
            showToastWithDuration(R.string.app_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(homeNemoSessionExceed)) {
            showToastWithDuration(R.string.home_nemo_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(officeNemoSessionExceed)) {
            showToastWithDuration(R.string.office_nemo_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(confSessionExceed)) {
            showToastWithDuration(R.string.conf_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(dehengLowBalance)) {
            showToastWithDuration(R.string.deheng_low_balance, toastDuration);
        } else if (reason.equalsIgnoreCase(cancel)) {
            // CANCEL is listed here and in getErrorMessage, but not in showCallFailure.
            showToastWithDuration(R.string.call_cancel, toastDuration);
        } else if (reason.equalsIgnoreCase(normalHomeNemoSessionExceed)) {
            showToastWithDuration(R.string.normal_home_nemo_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(normalOfficeNemoSessionExceed)) {
            showToastWithDuration(R.string.normal_office_nemo_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(sessionExceedLimitTimeOut)) {
            showToastWithDuration(R.string.session_exceed_limit_time_out, toastDuration);
        } else if (reason.equalsIgnoreCase(confOver)) {
            showToastWithDuration(R.string.confmgmt_confover, toastDuration);
        } else if (reason.equalsIgnoreCase(h323gwNoResource)) {
            showToastWithDuration(R.string.h323gw_no_resource, toastDuration);
        } else if (reason.equalsIgnoreCase(serviceReachMaxCount)) {
            showToastWithDuration(R.string.service_reach_max_count, toastDuration);
        } else if (reason.equalsIgnoreCase(serviceExpired)) {
            showToastWithDuration(R.string.service_expired, toastDuration);
        } else if (reason.equalsIgnoreCase(normalConfSessionExceedNen)) {
            // The NEN-prefixed code reuses the office session-limit message.
            showToastWithDuration(R.string.normal_office_nemo_session_exceed, toastDuration);
        } else if (reason.equalsIgnoreCase(enterprisePstnNotAllowPostpay)) {
            showToastWithDuration(R.string.enterprise_pstn_not_allow_postpay, toastDuration);
        } else if (reason.contains(inRemoteControlling)) {
            // Same substring test and SOFT-before-HARD order as in showCallFailure. Here it comes
            // before the BOOT_INCOMPLETE check; the two strings are distinct, so that order does
            // not change the outcome.
            if (reason.contains("SOFT")) {
                showToastWithDuration(R.string.in_remote_controlling_device, toastDuration);
            } else if (reason.contains("HARD")) {
                showToastWithDuration(R.string.in_remote_controlling, toastDuration);
            } else {
                showToastWithDuration(R.string.in_remote_controlling, toastDuration);
            }
        } else if (reason.equalsIgnoreCase(bootIncomplete)) {
            // BOOT_INCOMPLETE shows the peer_guiding text for 5000 ms.
            showToastWithDuration(R.string.peer_guiding, toastDuration);
        } else if (reason.equalsIgnoreCase(serviceCustomerBlacklist)) {
            showToastWithDuration(R.string.service_customer_blacklist, toastDuration);
        } else if (reason.equalsIgnoreCase(speakerDisabledMicrophone)) {
            // The speaker-disabled message keeps the two-second default.
            showToast(R.string.speaker_disabled_microphone);
        } else {
            // Fallback for codes not listed. Unlike showCallFailure, an exception here also shows
            // the default disconnect reason for 5000 ms, so any non-null unmatched code either
            // shows its RtcReason text or the default one, unless RtcReason.valueOf returns null.
            try {
                RtcReason rtcReason = RtcReason.valueOf(reason);
                if (rtcReason == null) {
                    return;
                }
                // The RtcReason message uses the two-second default.
                showToast(RtcReason.getStringRes(rtcReason));
            } catch (Exception e) {
                Logger2.e("unknown error code ::" + reason);
                // The user still gets a generic disconnect message even when the code is unknown.
                showToastWithDuration(R.string.disconnect_call_reason_default, toastDuration);
            }
        }
    }

    //CONFERENCE & Group Communication
    public static String confOver = "";  //会议集合时间到，系统结束了呼叫或会议
    public static String mutedByConfManager = "";  //主持人静音
    public static String unmutedByConfManager = "UNMUTED_BY_CONF_MANAGER";
    /**
     * Compared only in showErrorToast and getErrorMessage, where it maps to the confmgmt_status_ok
     * text.
     */
    public static String statusOk = "STATUS_OK";
    /**
     * Checked first in showErrorToast and getErrorMessage, so this message wins over every later
     * branch.
     */
    public static String rejectConferenceCall = "REJECT_CONFERENCE_CALL";

    /**
     * Shown as the peer_guiding text in both toast dispatchers.
     */
    public static String bootIncomplete = "BOOT_INCOMPLETE";  //设备未开机
    public static String enterprisePstnNotAllowPostpay = "ENTERPRISE_PSTN_NOT_ALLOW_POSTPAY";   //企业付费方式不支持发起PSTN呼叫
    public static String h323gwNoResource = "H323GW_NO_RESOURCE";
    /**
     * Matched with contains, not equalsIgnoreCase, so any code that includes this exact uppercase
     * text, with a suffix or prefix, takes the remote-control branches.
     */
    public static String inRemoteControlling = "IN_REMOTE_CONTROLLING";//远程控制中
    public static String serviceCustomerBlacklist =
        "SERVICE_CUSTOMER_BLACKLIST";//主叫在被叫企业黑名单中
    public static String speakerDisabledMicrophone =
        "SPEAKER_DISABLED_MICROPHONE";


    /**
     * Listed only in showCallFailure; the other two dispatchers pass it to RtcReason.
     */
    public static String enNemoSessionExceedLowBalance = "EN_NEMO_SESSION_EXCEED_LOW_BALANCE";//企业共享Nemo余额不足
    public static String normalHomeNemoSessionExceed = "NORMAL_HOME_NEMO_SESSION_EXCEED";
    public static String normalOfficeNemoSessionExceed = "NORMAL_OFFICE_NEMO_SESSION_EXCEED";
    public static String sessionExceedLimitTimeOut = "SESSION_EXCEED_LIMIT_TIME_OUT";  //并行会话数控制限制
    /**
     * Mapped by every dispatcher to the office session-limit message.
     */
    public static String normalConfSessionExceedNen = "NEN_NORMAL_CONF_SESSION_EXCEED";

    /**
     * Shown for 5000 ms by both toast dispatchers.
     */
    public static String serviceReachMaxCount = "SERVICE_REACH_MAX_COUNT";  //服务超量停用错误码
    public static String serviceExpired = "SERVICE_EXPIRED";

    /**
     * Listed in showErrorToast and getErrorMessage; showCallFailure hands it to RtcReason.
     */
    public static String localRecording = "LOCAL_RECORDING";//本地录像
    /**
     * Compared only in showCallFailure, where it shares the do-not-disturb message.
     */
    public static String restModePrivate = "REST_MODE_PRIVATE";

    /**
     * Public no-argument constructor. It touches none of the static state, which all the static
     * methods use directly.
     */
    public CallErrorToast() {
    }

    /**
     * Stores the context only when no reference exists or the held one has been collected, so
     * repeated calls keep the first live context. The icon methods and the text methods other than
     * showToast have no other way to obtain a context, so this should run before them.
     */
    public static void initAppContext(Context context) {
        if (appContext == null || appContext.get() == null) {
            appContext = new WeakReference<>(context);
        }
    }

    /**
     * Returns the raw reference, so callers must call get() and cast, as the inner classes do. It
     * is null until initAppContext or showToast has run.
     */
    public static WeakReference getAppContext() {
        return appContext;
    }

    /**
     * Read by the inner classes each time a message is laid out, so a new scale takes effect on
     * the next toast.
     */
    public static float getScale() {
        return scale;
    }

    /**
     * Sets the density factor that converts the dip constants in the inner classes into pixels;
     * for example, 2.0 turns the 18-dip padding into 36 pixels.
     */
    public static void setScale(float scale) {
        CallErrorToast.scale = scale;
    }

    /**
     * Same code-to-message mapping, returned as a String instead of shown. Strings are resolved
     * through BaseApplication.instance rather than the weak context, a null code returns "", and
     * unknown codes return the default disconnect-reason text. Nothing is displayed, so callers
     * can use the text anywhere.
     */
    public static String getErrorMessage(String rtcError) {
        if (rtcError == null)
            return "";
        String toastMessage;
        // Case-insensitive first-match chain. Each branch assigns toastMessage exactly once, and
        // it is returned at the end.
        if (rtcError.equalsIgnoreCase(rejectConferenceCall)) {
            toastMessage = BaseApplication.instance.getString(R.string.reject_conference_call);
        } else if (rtcError.equalsIgnoreCase(CallErrorToast.statusOk)) {
            toastMessage = BaseApplication.instance.getString(R.string.confmgmt_status_ok);
        } else if (rtcError.equalsIgnoreCase(noUdpPackage)) {
            toastMessage = BaseApplication.instance.getString(R.string.no_udp_package);
        } else if (rtcError.equalsIgnoreCase(kickedOut)) {
            toastMessage = BaseApplication.instance.getString(R.string.confmgmt_kickout);
        } else if (rtcError.equalsIgnoreCase(peerNotFound)) {
            toastMessage = BaseApplication.instance.getString(R.string.peer_not_found);
        } else if (rtcError.equalsIgnoreCase(dontDisturb)) {
            toastMessage = BaseApplication.instance.getString(R.string.dial_error_disturb_nemo_number);
        } else if (rtcError.equalsIgnoreCase(busy)) {
            toastMessage = BaseApplication.instance.getString(R.string.call_busy);
        } else if (rtcError.equalsIgnoreCase(blackList)) {
            toastMessage = BaseApplication.instance.getString(R.string.call_busy);
        } else if (rtcError.equalsIgnoreCase(expired)) {
            toastMessage = BaseApplication.instance.getString(R.string.dial_error_no_answer_nemo_number);
        } else if (rtcError.equalsIgnoreCase(userNotAllowed)) {
            toastMessage = BaseApplication.instance.getString(R.string.user_not_allowed);
        } else if (rtcError.equalsIgnoreCase(tempUnavailable)) {
            toastMessage = BaseApplication.instance.getString(R.string.temp_unavailable);
        } else if (rtcError.equalsIgnoreCase(callTimeOut)) {
            toastMessage = BaseApplication.instance.getString(R.string.call_time_out);
        } else if (rtcError.equalsIgnoreCase(peerNetDisconnect)) {
            toastMessage = BaseApplication.instance.getString(R.string.peer_net_disconnect);
        } else if (rtcError.equalsIgnoreCase(invalidNemono)) {
            toastMessage = BaseApplication.instance.getString(R.string.invalid_nemono);
        } else if (rtcError.equalsIgnoreCase(clientInterError)) {
            toastMessage = BaseApplication.instance.getString(R.string.client_inter_error);
        } else if (rtcError.equalsIgnoreCase(localNetDisconnect)) {
            toastMessage = BaseApplication.instance.getString(R.string.local_net_disconnect);
        } else if (rtcError.equalsIgnoreCase(mcuCreateConfFail)) {
            toastMessage = BaseApplication.instance.getString(R.string.mcu_create_conf_fail);
        } else if (rtcError.equalsIgnoreCase(mcuAllocateResFail)) {
            toastMessage = BaseApplication.instance.getString(R.string.mcu_allocate_res_fail);
        } else if (rtcError.equalsIgnoreCase(mgwAllocateResFail)) {
            toastMessage = BaseApplication.instance.getString(R.string.mcu_create_conf_fail);
        } else if (rtcError.equalsIgnoreCase(mgwUnavailable)) {
            toastMessage = BaseApplication.instance.getString(R.string.mcu_create_conf_fail);
        } else if (rtcError.equalsIgnoreCase(meetingNotExist)) {
            toastMessage = BaseApplication.instance.getString(R.string.mcu_create_conf_fail);
        } else if (rtcError.equalsIgnoreCase(authenticationError)) {
            toastMessage = BaseApplication.instance.getString(R.string.authentication_error);
        } else if (rtcError.equalsIgnoreCase(mutedByConfManager)) {
            toastMessage = BaseApplication.instance.getString(R.string.muted_by_conf_manager);
        } else if (rtcError.equalsIgnoreCase(unmutedByConfManager)) {
            toastMessage = BaseApplication.instance.getString(R.string.unmuted_by_conf_manager);
        } else if (rtcError.equalsIgnoreCase(localRecording)) {
            toastMessage = BaseApplication.instance.getString(R.string.device_state_local_recording);
        } else if (rtcError.equalsIgnoreCase(telReachMaxtime)) {
            toastMessage = BaseApplication.instance.getString(R.string.tel_reach_maxtime);
        } else if (rtcError.equalsIgnoreCase(signalTimeout) || rtcError.equalsIgnoreCase(mediaTimeout)) {
            // Signal and media timeouts return the local network disconnect text, matching the
            // toast dispatchers.
            toastMessage = BaseApplication.instance.getString(R.string.local_net_disconnect);
        } else if (rtcError.equalsIgnoreCase(versionStaleLocal)) {
            toastMessage = BaseApplication.instance.getString(R.string.version_stale_local);
        } else if (rtcError.equalsIgnoreCase(versionStaleRemote)) {
            toastMessage = BaseApplication.instance.getString(R.string.version_stale_remote);
        } else if (rtcError.equalsIgnoreCase(unsupportCall)) {
            toastMessage = BaseApplication.instance.getString(R.string.unsupport_call);
        } else if (rtcError.equalsIgnoreCase(pstnAppCall)) {
            toastMessage = BaseApplication.instance.getString(R.string.pstn_app_call);
        } else if (rtcError.equalsIgnoreCase(pstnHomeNemoLowBalance)) {
            toastMessage = BaseApplication.instance.getString(R.string.pstn_home_nemo_low_balance);
        } else if (rtcError.equalsIgnoreCase(pstnHomeNemoUnsupportDistrict)) {
            toastMessage = BaseApplication.instance.getString(R.string.pstn_home_nemo_unsupport_district);
        } else if (rtcError.equalsIgnoreCase(pstnOfficeNemoLowBalance)) {
            toastMessage = BaseApplication.instance.getString(R.string.pstn_office_nemo_low_balance);
        } else if (rtcError.equalsIgnoreCase(pstnOfficeNemoUnsupportDistrict)) {
            toastMessage = BaseApplication.instance.getString(R.string.pstn_office_nemo_unsupport_district);
        } else if (rtcError.equalsIgnoreCase(appSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.app_session_exceed);
        } else if (rtcError.equalsIgnoreCase(homeNemoSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.home_nemo_session_exceed);
        } else if (rtcError.equalsIgnoreCase(officeNemoSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.office_nemo_session_exceed);
        } else if (rtcError.equalsIgnoreCase(confSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.conf_session_exceed);
        } else if (rtcError.equalsIgnoreCase(dehengLowBalance)) {
            toastMessage = BaseApplication.instance.getString(R.string.deheng_low_balance);
        } else if (rtcError.equalsIgnoreCase(cancel)) {
            // CANCEL returns the call_cancel text, as in showErrorToast.
            toastMessage = BaseApplication.instance.getString(R.string.call_cancel);
        } else if (rtcError.equalsIgnoreCase(normalHomeNemoSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.normal_home_nemo_session_exceed);
        } else if (rtcError.equalsIgnoreCase(normalOfficeNemoSessionExceed)) {
            toastMessage = BaseApplication.instance.getString(R.string.normal_office_nemo_session_exceed);
        } else if (rtcError.equalsIgnoreCase(sessionExceedLimitTimeOut)) {
            toastMessage = BaseApplication.instance.getString(R.string.session_exceed_limit_time_out);
        } else if (rtcError.equalsIgnoreCase(confOver)) {
            toastMessage = BaseApplication.instance.getString(R.string.confmgmt_confover);
        } else if (rtcError.equalsIgnoreCase(h323gwNoResource)) {
            toastMessage = BaseApplication.instance.getString(R.string.h323gw_no_resource);
        } else if (rtcError.equalsIgnoreCase(serviceReachMaxCount)) {
            toastMessage = BaseApplication.instance.getString(R.string.service_reach_max_count);
        } else if (rtcError.equalsIgnoreCase(serviceExpired)) {
            toastMessage = BaseApplication.instance.getString(R.string.service_expired);
        } else if (rtcError.equalsIgnoreCase(normalConfSessionExceedNen)) {
            toastMessage = BaseApplication.instance.getString(R.string.normal_office_nemo_session_exceed);
        } else if (rtcError.equalsIgnoreCase(enterprisePstnNotAllowPostpay)) {
            toastMessage = BaseApplication.instance.getString(R.string.enterprise_pstn_not_allow_postpay);
        } else if (rtcError.contains(inRemoteControlling)) {
            // SOFT is tested before HARD; codes with neither marker return the plain
            // remote-control text.
            if (rtcError.contains("SOFT")) {
                toastMessage = BaseApplication.instance.getString(R.string.in_remote_controlling_device);
            } else if (rtcError.contains("HARD")) {
                toastMessage = BaseApplication.instance.getString(R.string.in_remote_controlling);
            } else {
                toastMessage = BaseApplication.instance.getString(R.string.in_remote_controlling);
            }
        } else if (rtcError.equalsIgnoreCase(bootIncomplete)) {
            toastMessage = BaseApplication.instance.getString(R.string.service_customer_blacklist);
        } else if (rtcError.equalsIgnoreCase(serviceCustomerBlacklist)) {
            toastMessage = BaseApplication.instance.getString(R.string.service_customer_blacklist);
        } else if (rtcError.equalsIgnoreCase(speakerDisabledMicrophone)) {
            toastMessage = BaseApplication.instance.getString(R.string.speaker_disabled_microphone);
        } else {
            // Any exception thrown by valueOf, getStringRes or getString is caught and replaced
            // with the default text, so an unknown code still yields a message instead of an
            // exception.
            try {
                RtcReason rtcReason = RtcReason.valueOf(rtcError);
                toastMessage = BaseApplication.instance.getString(RtcReason.getStringRes(rtcReason));
            } catch (Exception e) {
                Logger2.e("unknown error code ::" + rtcError);
                // Same default text that showErrorToast displays for an unknown code.
                toastMessage = BaseApplication.instance.getString(R.string.disconnect_call_reason_default);
            }
        }
        // Non-empty for every matched or fallback case, as long as the string resources resolve.
        return toastMessage;
    }
}
