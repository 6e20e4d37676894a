/*
 * Groups music helpers: clearing the audio player queue with a ClearQueue directive, opening an
 * app store page chosen by device brand with a web fallback, filtering a result card list so that
 * only one music source's cards stay, showing the QQ install dialog and returning to a home
 * activity. filterMusicItems reads the music mode preference, decides through QPlayManager whether
 * QQ music comes first, records in queueHasMusicItems whether both card kinds were present, then
 * removes the cards of the losing source. The dialog's download button calls openAppMarket, which
 * uses startViewIntent.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.ClearQueuePayload;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import component.AppComponentHolder;

import app.util5.AppInfo2;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import router.Router2;

import logging.Logger2;

public class MusicUtils {
    public static final String TAG = "MusicUtils";

    public static final String SCHEME_OPEN = "duerosmusic://open";
    public static final String SCHEME_LOGIN = "duerosmusic://login";

    public static final String EMPTY_PACKAGE = "";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static final String QQ_MUSIC_DOWNLOAD_URL = "http://y.qq.com/m/downqqmusic" +
            ".html?channelId=YOUR_CHANNEL_ID";
    public static final String QQ_APP_STORE_URL = "https://cftweb" +
            ".3g.qq.com/qqappstore/detail?h5=true&gdt=true&packName=com" +
            ".tencent.mobileqq&channel=&via=ANDROIDQQ.FEED.ADVERTISE";
    public static final String NETEASE_MUSIC_PACKAGE = "com.netease.cloudmusic";
    public static final String QQ_MUSIC_API_SERVICE = "com.tencent.qqmusic.third.api" +
            ".QQMusicApiService";
    public static final int QQ_MUSIC_VERSION_CODE = 8090600;
    /**
     * Card type ids compared with getTypeId() in filterMusicItems, alongside the literal ids 7001,
     * 2230 and 2231 used there.
     */
    public static final int TYPE_QQ_MUSIC_ITEM = 2006;
    public static final int TYPE_MUSIC_ITEM = 2220;

    public static final String TONGJI_CALL_GUIDE_URL = "https://pages.example/saiya/html/template.html?title=%E6%89%93%E7%94%B5%E8%AF%9D%E6%94%BB%E7%95%A5&bgUrl=https%3A%2F%2Foss-media.cdn.bcebos.com%2Fcommon%2Fa17c26b4-93c3-fd24-01ce-422639413e1e.jpg&tongji1=call0618&tongji2=call0618";

    /**
     * Values of the key_main_music_mode preference read by filterMusicItems; SPECIAL_MODE is
     * rewritten to MODE_ON there when the package check fails.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_ON = 1;
    public static final int SPECIAL_MODE = 2;

    public static int currentMusicMode = MODE_AUTO;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 7;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_COMPLETED = 6;

    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;

    /**
     * Set by filterMusicItems to true only when the scanned list held both a TYPE_MUSIC_ITEM card
     * and a 7001 card; volatile so reads on other threads see the latest write.
     */
    public static volatile boolean queueHasMusicItems = false;
    public static String pendingMusicUrl;

    /**
     * Builds a ClearQueue directive with CLEAR_ALL and hands it straight to the audio player
     * device module, looked up by the same namespace as the header; a HandleDirectiveException is
     * only logged, so callers get no signal of failure.
     */
    public static void clearPlayQueue() {
        ClearQueuePayload clearQueuePayload = new ClearQueuePayload();
        clearQueuePayload.clearBehavior = ClearQueuePayload.ClearBehavior.CLEAR_ALL;
        Directive directive = new Directive();
        Header header = new Header();
        header.setNamespace("ai.evnonex.device_interface.audio_player");
        header.setName("ClearQueue");
        directive.payload = clearQueuePayload;
        directive.header = header;
        try {
            ((SuperAppAudioPlayerModule) AppComponentHolder.getInstance().getManager().getDeviceModule("ai" +
                    ".evnonex.device_interface.audio_player")).handleDirective(directive);
        } catch (HandleDirectiveException e) {
            Logger2.tag("MusicUtils").d("clearPlayQueue:: " + e.getMessage());
        }
    }

    /**
     * Returns true on every path: the brand store, then the URI chosen below, then a web page
     * whose launch result is not checked.
     */
    public static boolean openAppMarket(Context context, String packageName) {

        String brand = SystemUtils.getBrand();
        Uri uri = null;
        switch (brand) {
            case "letv":
                Intent intent = new Intent();
                intent.setClassName("com.letv.app.appstore",
                        "com.letv.app.appstore.appmodule" +
                                ".details.DetailsActivity");
                intent.setAction("com.letv.app.appstore.appdetailactivity");
                intent.putExtra("packageName", packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
                // 打不开乐视商店时使用默认市场
            default:
                uri = Uri.parse("market://details?id=" + packageName);
                break;
            case "sony":
                Uri.parse("http://m.sonyselect.cn/" + packageName);
                uri = null;
                break;
            case "samsung":
                uri = Uri.parse("http://www.samsungapps" +
                        ".com/appquery/appDetail.as?appId=" + packageName);
                break;
        }
        // If no activity resolves the chosen URI, a fallback web page is opened with the same kind
        // of VIEW intent.
        if (startViewIntent(context, uri)) {
            return true;
        }
        startViewIntent(context, Uri.parse("https://shouji.baidu" +
                ".com/?from=landing"));
        return true;
    }

    /**
     * Checks resolveActivity first so startActivity is never called without a handler, and adds
     * NEW_TASK because callers may pass an application context, as the QQ dialog does.
     */
    public static boolean startViewIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 过滤音乐卡片
     */
    public static boolean filterMusicItems(List<CommonItemInfo> resultsList,Context context) {
        // Returns whether any card was removed; a null or empty list returns false and leaves
        // queueHasMusicItems and the QQ-first flag unchanged.
        boolean dataChanged = false;
        if (resultsList != null && resultsList.size() > 0) {
            int musicIndex = -1;
            int qqMusicIndex = -1;
            // Records the indexOf position of TYPE_MUSIC_ITEM and 7001 cards, a later card of a
            // kind overwriting the earlier index, and stops as soon as both kinds have one.
            for (CommonItemInfo info : resultsList) {
                if (musicIndex != -1 && qqMusicIndex != -1) {
                    break;
                }
                if (info.getTypeId() == TYPE_MUSIC_ITEM) {
                    musicIndex = resultsList.indexOf(info);
                    continue;
                }
                if (info.getTypeId() == 7001) {
                    qqMusicIndex = resultsList.indexOf(info);
                    continue;
                }
            }

            if (musicIndex != -1 && qqMusicIndex != -1) {
                // 都有
                queueHasMusicItems = true;
            } else {
                queueHasMusicItems = false;
            }

            // Reset first so a decision from an earlier list never carries into this one; only the
            // branches below set it to true.
            QPlayManager.getInstance().setQQMusicFirst(false);

            if (musicIndex == -1 && qqMusicIndex != -1) {
                //只有qq
                QPlayManager.getInstance().setQQMusicFirst(true);
            } else if ((qqMusicIndex == -1 && musicIndex != -1) || (qqMusicIndex == -1 &&
                    musicIndex == -1)) {
                //没有或者只有度秘的，都当做不在前的
                QPlayManager.getInstance().setQQMusicFirst(false);

            } else {
                // 都有
                int mode = PrefsUtils.getDefaultPref(context,
                        "key_main_music_mode", MODE_AUTO);
                // Example in MODE_AUTO: a 7001 card at index 0 and a TYPE_MUSIC_ITEM card at index
                // 2 give 0 < 2, so QQ music comes first if the package check passes; MODE_ON
                // always keeps it second.
                switch (mode) {
                    case MODE_AUTO:
                        if (qqMusicIndex < musicIndex &&
                                AppInfo2.isPackageInstalled(BaseApplication.Companion.getContext(), EMPTY_PACKAGE)) {
                            QPlayManager.getInstance().setQQMusicFirst(true);
                        }
                        break;
                    case MODE_ON:
                        break;
                    case SPECIAL_MODE:
                        if (AppInfo2.isPackageInstalled(BaseApplication.Companion.getContext(), EMPTY_PACKAGE)) {
                            QPlayManager.getInstance().setQQMusicFirst(true);
                        } else {
                            // The package check failed, so the saved mode is downgraded to MODE_ON
                            // and later calls take that branch instead.
                            PrefsUtils.putDefaultPref(context,
                                    "key_main_music_mode", MODE_ON);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Removes through the iterator to avoid a ConcurrentModificationException; each card
            // has one type id and the ids tested differ, so at most one remove runs per card.
            Iterator<CommonItemInfo> iterator = resultsList.iterator();
            if (QPlayManager.getInstance().isQQMusicFirst()) {
                //qq第一
                while (iterator.hasNext()) {
                    // QQ first: TYPE_MUSIC_ITEM, TYPE_QQ_MUSIC_ITEM and 2231 cards are removed.
                    CommonItemInfo info = iterator.next();
                    if (info.getTypeId() == TYPE_MUSIC_ITEM) {
                        iterator.remove();
                        dataChanged = true;
                    }
                    if (info.getTypeId() == TYPE_QQ_MUSIC_ITEM) {
                        iterator.remove();
                        dataChanged = true;
                    }

                    if (info.getTypeId() == 2231) {
                        iterator.remove();
                        dataChanged = true;
                    }
                }
            } else {
                //度秘第一
                while (iterator.hasNext()) {
                    // QQ second: 7001 and 2230 cards are removed, TYPE_MUSIC_ITEM cards stay.
                    CommonItemInfo info = iterator.next();
                    if (info.getTypeId() == 7001) {
                        iterator.remove();
                        dataChanged = true;
                    }
                    if (info.getTypeId() == 2230) {
                        iterator.remove();
                        dataChanged = true;
                    }
                }
            }

        }

        return dataChanged;
    }



    /**
     * The positive button logs a statistics event and opens the app store from the application
     * context; the negative button's handler does nothing.
     */
    public static void showQQInstallDialog(final Activity activity) {
        CommonDialog importantDialog = new CommonDialog.Builder(activity)
                .setTitle(com.baidu.duer.superapp.qplay.R.string.qplay_music_uninstall_qq)
                .setMessageRes(com.baidu.duer.superapp.qplay.R.string.qplay_music_install_qq)
                .setPositiveButton(com.baidu.duer.superapp.qplay.R.string.qplay_music_downlaod, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "qq");
                        StatisticsUtil.onEvent("", map);
                        MusicUtils.openAppMarket(BaseApplication.Companion.getContext(), EMPTY_PACKAGE);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no-op
                    }
                }).create();
        // The same event with type qq is also logged when the dialog is shown, so showing and
        // clicking both count.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "qq");
        StatisticsUtil.onEvent("", map);
        importantDialog.show();
    }

    /**
     * 跳转到首页
     */
    public static void startHomeActivity(Context activity) {
        // Compares only class simple names: when the top activity is CarNavigatorActivity or
        // FmDisplayActivity that class is relaunched with CLEAR_TOP, otherwise, including when
        // there is no top activity, MainActivity is opened through the router; both paths add
        // NEW_TASK.
        Activity homeActivity = QPlayManager.getInstance().getTopActivity();
        if (homeActivity == null || !("CarNavigatorActivity"
                .equals(homeActivity.getClass().getSimpleName()) || "FmDisplayActivity".equals
                (homeActivity.getClass().getSimpleName()))) {
            Logger2.tag("MusicUtils").d("startHomeActivity:: goto MainActivity");
            Router2.getInstance().build("/app/MainActivity").withFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, homeActivity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
