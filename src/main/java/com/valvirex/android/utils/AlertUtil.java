/*
 * Turns call-failure reason codes and plain messages into on-screen Android toasts, using one
 * shared text toast and one shared icon toast. init stores a weakly held Context and a
 * CmrPreference, and it must run before any toast call, because every toastText and toastIconText
 * overload dereferences the weak reference. The reason dispatchers also read strings and
 * administrator details through those two fields. callToaseText and addotherToaseText match a
 * reason string against the constants in an ordered if-else chain and pass a resource id or
 * formatted text to toastText, which lazily builds the shared ExpandToast and hands the text to
 * it. ExpandToast and IconToast strip line breaks, size the view using the density from
 * setDensity, and map the requested milliseconds onto Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.preferences.CmrPreference;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.TransformationUtils;
import com.obvovik.call.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AlertUtil {
    /**
     * Public reason codes that callers may compare against. Both dispatchers also match them with
     * equalsIgnoreCase, and they cover events that are not disconnects, such as mute changes,
     * local recording and an incomplete boot, which still produce a toast.
     */
    public static String CALL_REASON_NEMO_BOOT_INCOMPLETE = "BOOT_INCOMPLETE";
    public static String CALL_REASON_NEMO_LOCAL_RECORDING = "LOCAL_RECORDING";
    public static String CALL_REASON_MUTED_BY_CONF_MANAGER = "MUTED_BY_CONF_MANAGER";
    public static String CALL_REASON_UNMUTED_BY_CONF_MANAGER = "UNMUTED_BY_CONF_MANAGER";
    /**
     * Private disconnect reason codes. Both dispatch methods compare the incoming reason to these
     * with equalsIgnoreCase, so "busy" and "BUSY" take the same branch. The IN_REMOTE_CONTROLLING
     * code is the exception: it is matched with a case-sensitive contains.
     */
    private static String DISCONNECT_CALL_REASON_EN_NEMO_SESSION_EXCEED_LOW_BALANCE = "EN_NEMO_SESSION_EXCEED_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_EN_CONF_SESSION_EXCEED_LOW_BALANCE = "EN_CONF_SESSION_EXCEED_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_NORMAL_HOME_NEMO_SESSION_EXCEED = "NORMAL_HOME_NEMO_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_NORMAL_OFFICE_NEMO_SESSION_EXCEED = "NORMAL_OFFICE_NEMO_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_NORMAL_CONF_SESSION_EXCEED = "NORMAL_CONF_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_LARGE_CONF_SESSION_EXCEED = "LARGE_CONF_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_APP_SESSION_EXCEED = "APP_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_HOME_NEMO_SESSION_EXCEED = "HOME_NEMO_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_OFFICE_NEMO_SESSION_EXCEED = "OFFICE_NEMO_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_CONF_SESSION_EXCEED = "CONF_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_DEHENG_LOW_BALANCE = "DEHENG_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_H323GW_NO_RESOURCE = "H323GW_NO_RESOURCE";
    private static String DISCONNECT_CALL_REASON_CONFMGMT_CONFOVER = "CONFMGMT_CONFOVER";
    private static String DISCONNECT_CALL_REASON_EXPIRED = "EXPIRED";
    private static String DISCONNECT_CALL_REASON_BUSY = "BUSY";
    private static String DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE = "TEMP_UNAVAILABLE";
    private static String DISCONNECT_CALL_REASON_PEER_NOT_FOUND = "PEER_NOT_FOUND";
    private static String DISCONNECT_CALL_REASON_CANCEL = "CANCEL";
    private static String DISCONNECT_CALL_REASON_USER_NOT_ALLOWED = "USER_NOT_ALLOWED";
    private static String DISCONNECT_CALL_REASON_ENPERTISE_MODE = "NO_UDP_PACKAGE";
    private static String DISCONNECT_CALL_REASON_NO_UDP_PACKAGE = "NO_UDP_PACKAGE";
    private static String DISCONNECT_CALL_REASON_DONT_DISTURB = "DONT_DISTURB";
    private static String DISCONNECT_CALL_REASON_SESSION_EXCEED_LIMIT_TIME_OUT = "SESSION_EXCEED_LIMIT_TIME_OUT";
    private static String DISCONNECT_CALL_REASON_TIME_OUT = "TIME_OUT";
    private static String DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT = "PEER_NET_DISCONNECT";
    private static String DISCONNECT_CALL_REASON_INVALID_NEMONO = "INVALID_NEMONO";
    private static String DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR = "CLIENT_INTER_ERROR";
    private static String DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT = "LOCAL_NET_DISCONNECT";
    private static String DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL = "MCU_CREATE_CONF_FAIL";
    private static String DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL = "MCU_ALLOCATE_RES_FAIL";
    private static String DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL = "MGW_ALLOCATE_RES_FAIL";
    private static String DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT = "CONFMGMT_KICKOUT";
    private static String DISCONNECT_CALL_REASON_REST_MODE = "REST_MODE";
    private static String DISCONNECT_CALL_REASON_REST_MODE_PRIVATE = "REST_MODE_PRIVATE";
    private static String DISCONNECT_CALL_REASON_MGW_UNAVAILABLE = "MGW_UNAVAILABLE";
    private static String DISCONNECT_CALL_REASON_MEETING_NOT_EXIST = "MEETING_NOT_EXIST";
    private static String DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    private static String DISCONNECT_CALL_REASON_TEL_REACH_MAXTIME = "TEL_REACH_MAXTIME";
    private static String DISCONNECT_CALL_REASON_SIGNAL_TIMEOUT = "SIGNAL_TIMEOUT";
    private static String DISCONNECT_CALL_REASON_MEDIA_TIMEOUT = "MEDIA_TIMEOUT";
    private static String DISCONNECT_CALL_REASON_VERSION_STALE_LOCAL = "VERSION_STALE_LOCAL";
    private static String DISCONNECT_CALL_REASON_VERSION_STALE_REMOTE = "VERSION_STALE_REMOTE";
    private static String DISCONNECT_CALL_REASON_UNSUPPORT_CALL = "UNSUPPORT_CALL";
    private static String DISCONNECT_CALL_REASON_IN_REMOTE_CONTROLLING = "IN_REMOTE_CONTROLLING";
    private static String DISCONNECT_CALL_REASON_SERVICE_REACH_MAX_COUNT = "SERVICE_REACH_MAX_COUNT";
    private static String DISCONNECT_CALL_REASON_SERVICE_EXPIRED = "SERVICE_EXPIRED";
    private static String DISCONNECT_CALL_REASON_SERVICE_CUSTOMER_BLACKLIST = "SERVICE_CUSTOMER_BLACKLIST";
    private static String DISCONNECT_CALL_REASON_STATUS_OK = "STATUS_OK";
    private static String DISCONNECT_CALL_REASON_REJECT_CONFERENCE_CALL = "REJECT_CONFERENCE_CALL";
    private static String DISCONNECT_CALL_REASON_NEN_NORMAL_CONF_SESSION_EXCEED = "NEN_NORMAL_CONF_SESSION_EXCEED";
    private static String DISCONNECT_CALL_REASON_PSTN_APP_CALL = "PSTN_APP_CALL";
    private static String DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_LOW_BALANCE = "PSTN_HOME_NEMO_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_PSTN_EN_NEMO_LOW_BALANCE = "PSTN_EN_NEMO_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_UNSUPPORT_DISTRICT = "PSTN_HOME_NEMO_UNSUPPORT_DISTRICT";
    private static String DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_LOW_BALANCE = "PSTN_OFFICE_NEMO_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_UNSUPPORT_DISTRICT = "PSTN_OFFICE_NEMO_UNSUPPORT_DISTRICT";
    private static String DISCONNECT_CALL_REASON_PSTN_CONF_CALL = "PSTN_CONF_CALL";
    private static String DISCONNECT_CALL_REASON_TEL_SERVER_FAIL = "TEL_SERVER_FAIL";
    private static String DISCONNECT_CALL_REASON_PSTN_EN_CONF_LOW_BALANCE = "PSTN_EN_CONF_LOW_BALANCE";
    private static String DISCONNECT_CALL_REASON_ENTERPRISE_PSTN_NOT_ALLOW_POSTPAY = "ENTERPRISE_PSTN_NOT_ALLOW_POSTPAY";
    /**
     * Screen density multiplier for toast padding and width. Until setDensity runs it stays 1, so
     * 18, 12, 206 and 170 are used as raw pixel counts.
     */
    private static float mDensity = 1f;
    /**
     * Milliseconds passed for the longer call toasts. Because 5000 is above the 2000 threshold in
     * both toast classes, it selects Toast.LENGTH_LONG.
     */
    private static final int CALL_TOAST_DISPLAY_TIME = 5000;
    /**
     * Enclosing instance needed to construct ExpandToast and IconToast. Both are inner, non-static
     * classes, so they can only be created as instance.new ExpandToast(...) from static code.
     */
    private static AlertUtil instance = new AlertUtil();
    /**
     * Shared icon toast, created on the first toastIconText call while a context is reachable and
     * then reused, so each later call replaces its text and icon.
     */
    private static IconToast iconToast;
    /**
     * Shared text toast, created on the first toastText call while the context is still reachable,
     * then reused for every later text message, including those from both dispatchers.
     */
    private static ExpandToast toast;
    /**
     * Context held weakly so this static holder does not keep it alive. It stays null until init,
     * and get() returns null once the referent is collected.
     */
    private static WeakReference<Context> mContext;

    /**
     * Source of the administrator name and phone that fill the low-balance and session-exceeded
     * messages. It is created together with the context in init.
     */
    private static CmrPreference cmrPreference;

    /**
     * Stores the context only when none is held or the held one has been collected. A second call
     * while a live context is held is ignored, which also keeps the first CmrPreference. This must
     * run before any toast method, since those call mContext.get() directly.
     */
    public static void init(Context context) {
        // Checking get() as well as null lets a new context replace one that has been
        // garbage-collected, which re-arms toast creation.
        if (mContext == null || mContext.get() == null) {
            mContext = new WeakReference<Context>(context);
            cmrPreference = new CmrPreference(context);
        }
    }

    /**
     * Sets the multiplier used when sizing both toasts. With 2.0, ExpandToast padding becomes 36
     * and 24 pixels and its width cap 412; IconToast's cap becomes 340.
     */
    public static void setDensity(float density) {
        mDensity = density;
    }

    /**
     * Shows the no-network toast only when a service is available, it reports a network state, and
     * that state is inactive. If either lookup returns null, nothing is shown.
     */
    public static void alertNoNetwork() {
        try {
            if (ServiceGetter.get() != null
                    && ServiceGetter.get().getNetworkState() != null
                    && !ServiceGetter.get().getNetworkState().isActive()) {
                toastText(R.string.no_network_toast);
            }
        } catch (RemoteException e) {
            // A RemoteException from the remote service is printed and swallowed, and no toast
            // appears in that case.
            e.printStackTrace();
        }
    }

    /**
     * Shows the fixed video-on-demand network message with the default 2000 ms duration, which
     * gives a short toast.
     */
    public static void alertPlayVodError() {
        toastText(R.string.play_vod_network_toast);
    }

    /**
     * Builds the shared text toast on first use if the context is reachable. With no live context
     * and no toast built earlier, nothing is shown. The static synchronized lock on
     * AlertUtil.class serialises the lazy creation and the display across threads.
     */
    public static synchronized void toastText(int resId) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExpandToast(mContext.get());
        }
        // The connection-failure message is replaced by the no-network message when the network is
        // known to be down. The call into alertNoNetwork re-enters toastText under the same lock,
        // which Java monitors allow because they are reentrant.
        if (resId == R.string.http_connect_failure_exception) {
            try {
                if (ServiceGetter.get() != null
                        && ServiceGetter.get().getNetworkState() != null
                        && !ServiceGetter.get().getNetworkState().isActive()) {
                    alertNoNetwork();
                } else if (toast != null) {
                    toast.show(resId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (toast != null) {
            toast.show(resId);
        }
    }

    /**
     * Shows arbitrary text on the shared text toast, creating it first if needed. The text takes
     * ExpandToast's string path, so its line-break stripping, padding and width rules apply.
     */
    public static synchronized void toastText(String res) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExpandToast(mContext.get());
        }
        if (toast != null) {
            toast.show(res);
        }
    }

    /**
     * Same lazy creation as the other overloads, but it passes the duration through. A duration of
     * 0 or less shows nothing, a value above 2000 gives a long toast, and anything else gives a
     * short one.
     */
    public static synchronized void toastText(int resId, int duration) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExpandToast(mContext.get());
        }
        if (toast != null) {
            toast.show(resId, duration);
        }
    }

    /**
     * String variant with an explicit duration, which the dispatchers use for formatted messages.
     * The duration follows the same 2000 ms threshold.
     */
    public static synchronized void toastText(String resId, int duration) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExpandToast(mContext.get());
        }
        if (toast != null) {
            toast.show(resId, duration);
        }
    }

    /**
     * Shows a resource message beside an icon on the shared IconToast with the default short
     * duration. Nothing appears if the toast was never built and the context is gone.
     */
    public static synchronized void toastIconText(int resId, int iconRes) {
        if (iconToast == null && mContext.get() != null) {
            // The shared IconToast is built once; its icon is set from iconRes on every call.
            iconToast = instance.new IconToast(mContext.get(), iconRes);
        }
        if (iconToast != null) {
            iconToast.imageView.setImageResource(iconRes);
            iconToast.show(resId);
        }
    }

    /**
     * String variant of the icon toast. The text goes through IconToast's string path, which
     * strips line breaks and caps the width for text longer than 24 characters.
     */
    public static synchronized void toastIconText(String res, int iconRes) {
        if (iconToast == null && mContext.get() != null) {
            iconToast = instance.new IconToast(mContext.get(), iconRes);
        }
        if (iconToast != null) {
            iconToast.imageView.setImageResource(iconRes);
            iconToast.show(res);
        }
    }

    /**
     * Icon toast with an explicit duration. A duration of 0 or less shows nothing, and values
     * above 2000 give Toast.LENGTH_LONG.
     */
    public static synchronized void toastIconText(int resId, int iconRes, int duration) {
        if (iconToast == null && mContext.get() != null) {
            iconToast = instance.new IconToast(mContext.get(), iconRes);
        }
        if (iconToast != null) {
            iconToast.imageView.setImageResource(iconRes);
            iconToast.show(resId, duration);
        }
    }

    /**
     * String-and-duration variant, with the same icon reset and the same duration threshold as the
     * other icon overloads.
     */
    public static synchronized void toastIconText(String res, int iconRes, int duration) {
        if (iconToast == null && mContext.get() != null) {
            iconToast = instance.new IconToast(mContext.get(), iconRes);
        }
        if (iconToast != null) {
            iconToast.imageView.setImageResource(iconRes);
            iconToast.show(res, duration);
        }
    }

    /**
     * Maps one reason code to a user message by walking an ordered if-else chain. The first match
     * wins, and a null or unrecognised reason shows nothing. Branches near the top use the 2000 ms
     * short toast. For example, "busy" matches BUSY and shows call_busy briefly, while "CANCEL"
     * further down shows call_cancel as a long toast.
     */
    public static void callToaseText(String disconnectedCallReason) {
        if (disconnectedCallReason == null) {
            return;
        }
        if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_REJECT_CONFERENCE_CALL)) {
            toastText(R.string.reject_conference_call);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_STATUS_OK)) {
            toastText(R.string.confmgmt_status_ok);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_NO_UDP_PACKAGE)) {
            toastText(R.string.no_udp_package);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT)) {
            toastText(R.string.confmgmt_kickout);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NOT_FOUND)) {
            // Before the toast, a StatIncreaseEvent tagged other_not_online is posted on the
            // default EventBus. This is the only branch in this chain that records a statistic.
            EventBus.getDefault().post(new StatIncreaseEvent("other_not_online"));
            toastText(R.string.peer_not_found);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_DONT_DISTURB)) {
            toastText(R.string.dial_error_disturb_nemo_number);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_BUSY)) {
            toastText(R.string.call_busy);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_EXPIRED)) {
            toastText(R.string.dial_error_no_answer_nemo_number);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_ENPERTISE_MODE)) {
            toastText(R.string.dial_error_disturb_nemo_number);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_USER_NOT_ALLOWED)) {
            toastText(R.string.user_not_allowed);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE)) {
            toastText(R.string.temp_unavailable);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TIME_OUT)) {
            toastText(R.string.call_time_out);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT)) {
            toastText(R.string.peer_net_disconnect);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_INVALID_NEMONO)) {
            toastText(R.string.invalid_nemono);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR)) {
            toastText(R.string.client_inter_error);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT)) {
            toastText(R.string.local_net_disconnect);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL)) {
            toastText(R.string.mcu_create_conf_fail);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL)) {
            toastText(R.string.mcu_allocate_res_fail);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL)) {
            toastText(R.string.mgw_allocate_res_fail);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_UNAVAILABLE)) {
            toastText(R.string.mgw_unailavle);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_MEETING_NOT_EXIST)) {
            toastText(R.string.meeting_not_exist);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR)) {
            toastText(R.string.authentication_error);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(CALL_REASON_MUTED_BY_CONF_MANAGER)) {
            // Muting, unmuting and local-recording notices are not disconnects but share this
            // chain, so one entry point can report them.
            toastText(R.string.muted_by_conf_manager);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(CALL_REASON_UNMUTED_BY_CONF_MANAGER)) {
            toastText(R.string.unmuted_by_conf_manager);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(CALL_REASON_NEMO_LOCAL_RECORDING)) {
            toastText(R.string.device_state_local_recording);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_TEL_REACH_MAXTIME)) {
            toastText(R.string.tel_reach_maxtime);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_SIGNAL_TIMEOUT) ||
                disconnectedCallReason
                        .equalsIgnoreCase(DISCONNECT_CALL_REASON_MEDIA_TIMEOUT)) {
            // Signal and media timeouts are both reported to the user as a local network
            // disconnect.
            toastText(R.string.local_net_disconnect);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_VERSION_STALE_LOCAL)) {
            toastText(R.string.version_stale_local);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_VERSION_STALE_REMOTE)) {
            toastText(R.string.version_stale_remote);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_UNSUPPORT_CALL)) {
            toastText(R.string.unsupport_call);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_APP_CALL)) {
            toastText(R.string.pstn_app_call);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_CONF_CALL)) {
            // From this branch on, every match passes CALL_TOAST_DISPLAY_TIME, so the billing,
            // quota, service and remote-control messages show as long toasts.
            toastText(R.string.pstn_conf_call, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_EN_CONF_LOW_BALANCE)) {
            // Formats the message with two arguments: the stored administrator name, and the phone
            // passed through CmrPreference.formatCmrAdminPhone. The finished text goes through the
            // String overload. Both mContext.get() and cmrPreference are dereferenced directly, so
            // init must have run.
            toastText(mContext.get().getString(R.string.pstn_en_conf_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_LOW_BALANCE)) {
            toastText(R.string.pstn_home_nemo_low_balance,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_UNSUPPORT_DISTRICT)) {
            toastText(R.string.pstn_home_nemo_unsupport_district,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_LOW_BALANCE)) {
            toastText(R.string.pstn_office_nemo_low_balance,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_UNSUPPORT_DISTRICT)) {
            toastText(R.string.pstn_office_nemo_unsupport_district,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_EN_NEMO_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.pstn_en_nemo_low_balance, cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())),
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_APP_SESSION_EXCEED)) {
            toastText(R.string.app_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_HOME_NEMO_SESSION_EXCEED)) {
            toastText(R.string.home_nemo_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_OFFICE_NEMO_SESSION_EXCEED)) {
            toastText(R.string.office_nemo_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_CONF_SESSION_EXCEED)) {
            toastText(R.string.conf_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_EN_CONF_SESSION_EXCEED_LOW_BALANCE)) {
            // Uses the same administrator-detail formatting as the low-balance branches, applied
            // here to the conference session-limit message.
            toastText(mContext.get().getString(R.string.en_conf_session_exceed_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_CONF_SESSION_EXCEED)) {
            toastText(mContext.get()
                            .getString(R.string.normal_conf_session_exceed, cmrPreference.getCmrAdminName(),
                                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())),
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_LARGE_CONF_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.large_conf_session_exceed,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_DEHENG_LOW_BALANCE)) {
            toastText(R.string.deheng_low_balance, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CANCEL)) {
            toastText(R.string.call_cancel, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_EN_NEMO_SESSION_EXCEED_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.en_nemo_session_exceed_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone())), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_HOME_NEMO_SESSION_EXCEED)) {
            toastText(R.string.normal_home_nemo_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_OFFICE_NEMO_SESSION_EXCEED)) {
            toastText(R.string.normal_office_nemo_session_exceed,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_SESSION_EXCEED_LIMIT_TIME_OUT)) {
            toastText(R.string.session_exceed_limit_time_out,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_CONFOVER)) {
            toastText(R.string.confmgmt_confover,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_H323GW_NO_RESOURCE)) {
            toastText(R.string.h323gw_no_resource,
                    CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_SERVICE_REACH_MAX_COUNT)) {
            toastText(R.string.service_reach_max_count, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SERVICE_EXPIRED)) {
            toastText(R.string.service_expired, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_NEN_NORMAL_CONF_SESSION_EXCEED)) {
            // This reason shows the office session message text rather than a string of its own.
            toastText(R.string.normal_office_nemo_session_exceed, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .equalsIgnoreCase(DISCONNECT_CALL_REASON_ENTERPRISE_PSTN_NOT_ALLOW_POSTPAY)) {
            toastText(R.string.enterprise_pstn_not_allow_postpay, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason
                .contains(DISCONNECT_CALL_REASON_IN_REMOTE_CONTROLLING)) {
            // The enclosing test uses case-sensitive contains, so any reason that embeds the
            // token, such as IN_REMOTE_CONTROLLING_SOFT, lands here once no exact match above has
            // fired. A SOFT marker selects the device message; a HARD marker or neither marker
            // selects in_remote_controlling.
            if (disconnectedCallReason.contains("SOFT")) {
                toastText(R.string.in_remote_controlling_device, CALL_TOAST_DISPLAY_TIME);
            } else if (disconnectedCallReason.contains("HARD")) {
                toastText(R.string.in_remote_controlling, CALL_TOAST_DISPLAY_TIME);
            } else {
                toastText(R.string.in_remote_controlling, CALL_TOAST_DISPLAY_TIME);
            }
        } else if (disconnectedCallReason
                .equalsIgnoreCase(CALL_REASON_NEMO_BOOT_INCOMPLETE)) {
            // Shows peer_guiding for a peer that has not finished booting. Its place after the
            // contains test matters only for reasons that embed the remote-controlling token.
            toastText(R.string.peer_guiding, CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectedCallReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SERVICE_CUSTOMER_BLACKLIST)) {
            toastText(R.string.service_customer_blacklist, CALL_TOAST_DISPLAY_TIME);
        }
    }

    /**
     * Reports why adding a named participant failed. Each matched reason's text becomes the second
     * argument of the addmore_failed format, with toaseName as the first. Matching works as in
     * callToaseText, but coverage differs: DONT_DISTURB also takes in both rest-mode codes, no
     * statistic is posted, and the reject, status-ok, cancel, local-recording and blacklist codes
     * show nothing.
     */
    public static void addotherToaseText(String toaseName, String disconnectReason) {
        if (disconnectReason == null) {
            return;
        }
        // Each branch resolves the inner reason string first and then the outer template, so both
        // lookups need a live context from init. For example, BUSY with the name X shows
        // addmore_failed filled with X and the call_busy text.
        if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NO_UDP_PACKAGE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.no_udp_package)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.confmgmt_kickout)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NOT_FOUND)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.peer_not_found)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_DONT_DISTURB)
                || DISCONNECT_CALL_REASON_REST_MODE.equalsIgnoreCase(disconnectReason)
                || DISCONNECT_CALL_REASON_REST_MODE_PRIVATE.equalsIgnoreCase(disconnectReason)
                ) {
            // Do-not-disturb and both rest-mode variants share the disturb message in this method.
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.dial_error_disturb_nemo_number)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_BUSY)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.call_busy)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_EXPIRED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.dial_error_no_answer_nemo_number)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_ENPERTISE_MODE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.dial_error_disturb_nemo_number)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_USER_NOT_ALLOWED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.user_not_allowed)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.temp_unavailable)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TIME_OUT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.call_time_out)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.peer_net_disconnect)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_INVALID_NEMONO)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.invalid_nemono)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.client_inter_error)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.local_net_disconnect)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.mcu_create_conf_fail)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.mcu_allocate_res_fail)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.mgw_allocate_res_fail)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_UNAVAILABLE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.mgw_unailavle)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MEETING_NOT_EXIST)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.meeting_not_exist)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.authentication_error)));
        } else if (disconnectReason.equalsIgnoreCase(CALL_REASON_MUTED_BY_CONF_MANAGER)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.muted_by_conf_manager)));
        } else if (disconnectReason.equalsIgnoreCase(CALL_REASON_UNMUTED_BY_CONF_MANAGER)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.unmuted_by_conf_manager)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TEL_REACH_MAXTIME)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.tel_reach_maxtime)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SIGNAL_TIMEOUT) ||
                disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MEDIA_TIMEOUT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.local_net_disconnect)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_VERSION_STALE_LOCAL)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.version_stale_local)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_VERSION_STALE_REMOTE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.version_stale_remote)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_UNSUPPORT_CALL)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.unsupport_call)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_APP_CALL)) {
            // The PSTN app-call message uses the String overload without a duration, so it shows
            // for the default 2000 ms as a short toast, like every branch above it.
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_app_call)));
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_CONF_CALL)) {
            // From this branch on, every match passes CALL_TOAST_DISPLAY_TIME and shows a long
            // toast.
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_conf_call)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_EN_CONF_LOW_BALANCE)) {
            // Administrator-detail messages are formatted twice. The reason string takes the
            // administrator name and formatted phone, and that result then fills the
            // addmore_failed template.
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_en_conf_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_home_nemo_low_balance)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_HOME_NEMO_UNSUPPORT_DISTRICT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_home_nemo_unsupport_district)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_office_nemo_low_balance)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_OFFICE_NEMO_UNSUPPORT_DISTRICT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_office_nemo_unsupport_district)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PSTN_EN_NEMO_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.pstn_en_nemo_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_APP_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.app_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_HOME_NEMO_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.home_nemo_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_OFFICE_NEMO_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.office_nemo_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CONF_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.conf_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_EN_CONF_SESSION_EXCEED_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.en_conf_session_exceed_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_CONF_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName,
                    mContext.get().getString(R.string.normal_conf_session_exceed, cmrPreference.getCmrAdminName(),
                            CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_LARGE_CONF_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.large_conf_session_exceed,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_DEHENG_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.deheng_low_balance)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_EN_NEMO_SESSION_EXCEED_LOW_BALANCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.en_nemo_session_exceed_low_balance,
                    cmrPreference.getCmrAdminName(),
                    CmrPreference.formatCmrAdminPhone(cmrPreference.getCmrAdminPhone()))), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_HOME_NEMO_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.normal_home_nemo_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NORMAL_OFFICE_NEMO_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.normal_office_nemo_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SESSION_EXCEED_LIMIT_TIME_OUT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.session_exceed_limit_time_out)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_CONFOVER)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.confmgmt_confover)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_H323GW_NO_RESOURCE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.h323gw_no_resource)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SERVICE_EXPIRED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.service_expired)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_SERVICE_REACH_MAX_COUNT)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.service_reach_max_count)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NEN_NORMAL_CONF_SESSION_EXCEED)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.normal_office_nemo_session_exceed)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(DISCONNECT_CALL_REASON_ENTERPRISE_PSTN_NOT_ALLOW_POSTPAY)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.enterprise_pstn_not_allow_postpay)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.equalsIgnoreCase(CALL_REASON_NEMO_BOOT_INCOMPLETE)) {
            toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.peer_guiding)), CALL_TOAST_DISPLAY_TIME);
        } else if (disconnectReason.contains(DISCONNECT_CALL_REASON_IN_REMOTE_CONTROLLING)) {
            // As in callToaseText, the remote-controlling test uses case-sensitive contains and
            // comes after the exact matches. SOFT selects the device message, and anything else
            // selects the general one.
            if (disconnectReason.contains("SOFT")) {
                toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.in_remote_controlling_device)), CALL_TOAST_DISPLAY_TIME);
            } else if (disconnectReason.contains("HARD")) {
                toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.in_remote_controlling)), CALL_TOAST_DISPLAY_TIME);
            } else {
                toastText(mContext.get().getString(R.string.addmore_failed, toaseName, mContext.get().getString(R.string.in_remote_controlling)), CALL_TOAST_DISPLAY_TIME);
            }
        }
    }

    /**
     * Text-only toast whose inflated toast_view root is itself the TextView, so that layout's root
     * must be a TextView or the cast in the constructor throws. One instance is reused, so each
     * show overwrites the previous text, padding and duration.
     */
    private class ExpandToast {
        /**
         * Threshold in milliseconds. Requested durations above it map to Toast.LENGTH_LONG and
         * those at or below it to Toast.LENGTH_SHORT. It is also the default when no duration is
         * given.
         */
        private static final int FLOAT_VIEW_DISPLAY_TIME = 2000;
        private Toast toast;
        private TextView textView;

        /**
         * Inflates the layout without a parent and installs it as the toast's custom view. The
         * given context is used both for inflation and for the Toast itself.
         */
        public ExpandToast(Context context) {
            toast = new Toast(context);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.toast_view, null);
            textView = (TextView) contentView;
            toast.setView(contentView);
        }

        public void show(int resId) {
            show(resId, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * Prefers resolving the resource to text, so that the string path's padding, width cap and
         * transformation apply. Only when the weak context is gone does it set the resource id
         * directly, which skips that styling. A duration of 0 or less returns before anything is
         * shown.
         */
        public void show(int resId, int duration) {
            if (duration <= 0) {
                return;
            }
            Context context = mContext.get();
            if (context != null) {
                show(context.getString(resId), duration);
            } else {
                textView.setText(resId);
                // Android toasts accept only the two length constants, so a 5000 ms request shows
                // as LENGTH_LONG and the 2000 default as LENGTH_SHORT.
                toast.setDuration(duration > FLOAT_VIEW_DISPLAY_TIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        public void show(String res) {
            show(res, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * Sizes the view by message length after removing CR and LF characters. Text of up to 8
         * characters keeps tighter vertical padding, longer text gets equal padding on all sides,
         * and text over 24 characters gets a width cap so it wraps. At density 1.5, the padding is
         * 27 by 18 pixels and the cap is 309.
         */
        public void show(String res, int duration) {
            if (duration <= 0) {
                return;
            }
            // The int cast truncates rather than rounds: at density 1.33 the three values become
            // 23, 15 and 273 pixels.
            final int MAX_PADDING = (int) (18 * mDensity);
            final int MIN_PADDING = (int) (12 * mDensity);
            final int MAX_WIDTH = (int) (206 * mDensity);
            // Both the length checks and the display use the text with CR and LF removed, so a
            // multi-line message shows as one run.
            String resultStr = res.replaceAll("\r|\n", "");
            if (resultStr.length() <= 8) {
                textView.setPadding(MAX_PADDING, MIN_PADDING, MAX_PADDING, MIN_PADDING);
            } else {
                textView.setPadding(MAX_PADDING, MAX_PADDING, MAX_PADDING, MAX_PADDING);
            }
            if (resultStr.length() > 24) {
                textView.setMaxWidth(MAX_WIDTH);
            }
            // Only this string path passes text through TransformationUtils.getString. The
            // resource-id fallback sets its text unchanged.
            textView.setText(TransformationUtils.getString(resultStr));
            toast.setDuration(duration > FLOAT_VIEW_DISPLAY_TIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Toast showing an icon beside the text, built from toast_icon_view, which must contain a
     * TextView with id textview and an ImageView with id icon. Unlike ExpandToast, it leaves
     * padding to the layout and uses a narrower width cap.
     */
    private class IconToast {
        private static final int FLOAT_VIEW_DISPLAY_TIME = 2000;
        private Toast toast;
        private TextView textView;
        private ImageView imageView;

        /**
         * Sets the icon once at construction. The outer class sets it again before every show
         * because this single instance is shared between callers.
         */
        public IconToast(Context context, int iconRes) {
            toast = new Toast(context);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.toast_icon_view, null);
            textView = (TextView) contentView.findViewById(R.id.textview);
            imageView = (ImageView) contentView.findViewById(R.id.icon);
            toast.setView(contentView);
            imageView.setImageResource(iconRes);
        }

        public void show(int resId) {
            show(resId, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * Resolves like ExpandToast: a resource id becomes text through the live context, and it
         * falls back to setting the id directly once the context is gone. A duration of 0 or less
         * shows nothing.
         */
        public void show(int resId, int duration) {
            if (duration <= 0) {
                return;
            }
            Context context = mContext.get();
            if (context != null) {
                show(context.getString(resId), duration);
            } else {
                textView.setText(resId);
                toast.setDuration(duration > FLOAT_VIEW_DISPLAY_TIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        public void show(String res) {
            show(res, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * Removes CR and LF characters and caps the width at 170 density-scaled pixels for text
         * over 24 characters, for example 340 pixels at density 2. The duration then maps to one
         * of the two Toast lengths.
         */
        public void show(String res, int duration) {
            if (duration <= 0) {
                return;
            }
            final int MAX_WIDTH = (int) (170 * mDensity);
            String resultStr = res.replaceAll("\r|\n", "");
            if (resultStr.length() > 24) {
                textView.setMaxWidth(MAX_WIDTH);
            }
            textView.setText(TransformationUtils.getString(resultStr));
            toast.setDuration(duration > FLOAT_VIEW_DISPLAY_TIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Single-method callback for reacting to being kicked out. What happens in that case is left
     * to the implementer.
     */
    public interface KickedOutCallback {
        void onKickedOut();
    }
}
