/*
 * Decides when to show an install prompt for an ad APK that finished downloading but is not
 * installed, then shows it and logs the result. recordEnterBackGroundTime stamps when the app left
 * the foreground and removes any pending prompt. processTipsNotify checks the gates: foreground,
 * portrait, a one-per-day limit kept in the nad_app_quick_config preferences, a two-hour gap since
 * backgrounding, and valid AdDownloadCache entries. It then picks the most recently finished
 * candidate. show retries once a second until setAdDataParsed(true) has been called and the
 * runtime allows a prompt; the TipsStartAction buttons then dismiss the prompt or start the
 * install.
 */
package com.baidu.nadcore.download.retarget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.nadcore.core.MainThreadHelper;
import com.baidu.nadcore.download.cache.AdDownloadCache;
import com.baidu.nadcore.download.consts.AdDownloadStatus;
import com.baidu.nadcore.download.ioc.UadRuntime;
import com.baidu.nadcore.download.model.AdDownloadBean;
import com.baidu.nadcore.download.model.AdDownloadMt;
import com.baidu.nadcore.download.utils.AdDownloadUtil;
import com.baidu.nadcore.download.view.AdInstallTipsView;
import com.baidu.nadcore.download.view.ViewToast;
import com.baidu.nadcore.safe.CollectionUtils;
import com.baidu.nadcore.sp.SpUtils;
import com.baidu.nadcore.stats.Als;
import com.baidu.nadcore.stats.request.ClogBuilder;
import com.baidu.nadcore.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RetargetColdStart {

    /**
     * Holder idiom: INSTANCE is created when instance() first touches this class, and class
     * initialization runs only once.
     */
    public static class InstanceHolder {
        private static final RetargetColdStart INSTANCE = new RetargetColdStart();

        private InstanceHolder() {
        }
    }

    // 定时关闭,用户交互定制
    private static final boolean IS_DISPLAY_COUNTDOWN = false;

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final long BACKGROUND_TO_FOREGROUND_TIME_INTERVAL = 2 * 60 * 60 * 1000l;

    /**
     * Seven seconds in milliseconds, passed to updateStartTips as the prompt duration.
     */
    private static final int TIPS_NOTIFY_DURATION = 7 * 1000;

    private static final String TAG = "RetargetColdStart";

    private static final String KEY_TIPS_NOTIFY_DATE = "key_tips_notify_date";
    private static final String KEY_TIPS_NOTIFY_TIME_PER_DAY = "key_tips_notify_time_per_day";

    // 每天弹出次数上限
    // 每个应用弹出次数上限
    private static final int TIPS_NOTIFY_TIMES_PER_DAY = 1;
    /**
     * An app qualifies only while its tipsShowCount is 0 or 1, so it is prompted at most twice;
     * the daily limit of 1 counts across all apps.
     */
    private static final int TIPS_PER_APP_NOTIFY_TIMES = 2;

    /**
     * Candidate chosen by processTipsNotify and read by showTipsNotify, installApk and the log
     * methods.
     */
    private AdDownloadBean mAdDownloadBean;

    /**
     * Filtered candidates from the last full needShowTipsNotify pass; null when the cache was
     * empty.
     */
    private List<AdDownloadBean> mDbData;

    // 进入后台的时间戳
    private long mEnterBackgroundTime;

    // 是否已经解析出当前广告数据
    private boolean mIsAdDataParsed = false;

    private AdInstallTipsView mInstallTipsView;

    private RetargetColdStart() {
    }

    public static RetargetColdStart instance() {
        return InstanceHolder.INSTANCE;
    }

    public void setAdDataParsed(boolean isAdDataParsed) {
        mIsAdDataParsed = isAdDataParsed;
    }

    private boolean needShowTipsNotify() {
        // Every gate must pass; the first one that fails returns false and leaves mDbData as it
        // was.
        if (UadRuntime.instance().isBackGround()) {
            return false;
        }

        // 非竖屏不弹出
        if (!DeviceUtils.ScreenInfo.isScreenPortrait()) {
            return false;
        }

        // 当天弹出 TipsNotify 次数达到最大
        int dayTimes = getCurrentDayShowTimes();
        // getCurrentDayShowTimes also stores today's date, which updateNotifyTimesPerDay needs
        // before it will increment the counter.
        if (dayTimes >= TIPS_NOTIFY_TIMES_PER_DAY) {
            return false;
        }

        // 最近一次后台到前台间隔不足 2 个小时
        long now = System.currentTimeMillis();
        // mEnterBackgroundTime starts at 0, so before any recordEnterBackGroundTime call this gap
        // passes. Example: backgrounded at 10:00 and checked at 11:30 gives 5,400,000 ms, under
        // 7,200,000, so no prompt.
        if (now - mEnterBackgroundTime < BACKGROUND_TO_FOREGROUND_TIME_INTERVAL) {
            return false;
        }

        // 从数据库查询广告安装相关的数据
        mDbData = queryDownloadData();
        // A null result (empty cache) and an empty filtered list both mean no prompt.
        return !CollectionUtils.isNullOrEmpty(mDbData);
    }

    private boolean isDbDataValid(AdDownloadBean bean) {

        if (bean == null) {
            return false;
        }

        if (AdDownloadUtil.hasInstalled(bean.packageName)) {
            return false;
        }

        AdDownloadStatus status = bean.status;
        // bean.ct and bean.mt are dereferenced without a check, so every cached bean needs both
        // set.
        int tipsShowCount = bean.ct.tipsShowCount;
        String name = bean.mt.appName;
        String iconUrl = bean.mt.appIconUrl;

        // Needs a completed download, fewer than two earlier prompts for this app, a name and icon
        // URL for the view, and an APK file that AdDownloadUtil accepts.
        return status == AdDownloadStatus.COMPLETED
                && tipsShowCount < TIPS_PER_APP_NOTIFY_TIMES
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(iconUrl)
                && AdDownloadUtil.isValidApk(bean.targetFile);
    }

    // 当天弹出 TipsNotify 次数
    private int getCurrentDayShowTimes() {
        // The date is stored as yyyy-MM-dd in the default time zone. A different or missing date
        // means a new day, so the counter is reset to 0 and today is stored before the read.
        String date = SpUtils.getInstance().getSp("nad_app_quick_config").getString(KEY_TIPS_NOTIFY_DATE, "");
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!nowDate.equals(date)) {
            SpUtils.getInstance().getSp("nad_app_quick_config").putInt(KEY_TIPS_NOTIFY_TIME_PER_DAY, 0);
            SpUtils.getInstance().getSp("nad_app_quick_config").putString(KEY_TIPS_NOTIFY_DATE, nowDate);
        }
        return SpUtils.getInstance().getSp("nad_app_quick_config")
                .getInt(KEY_TIPS_NOTIFY_TIME_PER_DAY, 0);
    }

    // 查询及时雨弹窗感兴趣的下载数据
    private List<AdDownloadBean> queryDownloadData() {
        HashMap<String, AdDownloadBean> caches = AdDownloadCache.instance().getCaches();
        if (CollectionUtils.isNullOrEmpty(caches)) {
            return null;
        }

        List<AdDownloadBean> result = new ArrayList<>();
        Set<Map.Entry<String, AdDownloadBean>> entries = caches.entrySet();
        // Null entries and beans that fail isDbDataValid are skipped, so the result may be empty.
        for (Map.Entry<String, AdDownloadBean> e : entries) {
            if (e == null) {
                continue;
            }
            AdDownloadBean bean = e.getValue();
            if (isDbDataValid(bean)) {
                CollectionUtils.add(result, bean);
            }
        }

        return result;
    }

    private void reportShow() {
        ClogBuilder logBuilder = new ClogBuilder()
                .setType(ClogBuilder.LogType.FREE_SHOW)
                .setPage(ClogBuilder.Page.AD_START_INSTALL_TIPS);

        // The ad's alsExt extra is attached only when present, here and in the other report
        // methods.
        if (mAdDownloadBean != null && !TextUtils.isEmpty(mAdDownloadBean.mt.alsExt)) {
            logBuilder.setExtraParam(mAdDownloadBean.mt.alsExt);
        }

        Als.send(logBuilder);
    }


    private void reportClick(ClogBuilder.Area area, long buttonTime, long iconTime) {

        ClogBuilder logBuilder = new ClogBuilder()
                .setType(ClogBuilder.LogType.FREE_CLICK)
                .setPage(ClogBuilder.Page.AD_START_INSTALL_TIPS);

        if (area != null) {
            logBuilder.setArea(area);
        }

        // ext1 and ext2 carry the two time values from the view's action callback, as decimal
        // strings.
        logBuilder.setExt1(String.valueOf(buttonTime)).setExt2(String.valueOf(iconTime));

        if (mAdDownloadBean != null && !TextUtils.isEmpty(mAdDownloadBean.mt.alsExt)) {
            logBuilder.setExtraParam(mAdDownloadBean.mt.alsExt);
        }

        Als.send(logBuilder);
    }

    private void reportInstallLog(ClogBuilder.Area area, boolean isLogExt3) {
        if (mAdDownloadBean == null) {
            return;
        }

        long contentLength = mAdDownloadBean.ct.contentLength;
        String dUrl = mAdDownloadBean.downloadUrl;
        String ext5 = "";

        // ext5 becomes JSON such as {"ad_download_content_length":"5242880"}; if building it
        // fails, ext5 stays the empty string.
        try {
            JSONObject ext5JSON = new JSONObject();
            ext5JSON.put("ad_download_content_length", String.valueOf(contentLength));

            ext5 = ext5JSON.toString();
        } catch (JSONException je) {
        }

        ClogBuilder logBuilder = new ClogBuilder()
                .setType(ClogBuilder.LogType.DOWNLOAD_INSTALL)
                .setPage(ClogBuilder.Page.AD_INSTALL_TIPS);

        if (area != null) {
            logBuilder.setArea(area);
        }

        if (!TextUtils.isEmpty(mAdDownloadBean.packageName)) {
            logBuilder.setExt1(mAdDownloadBean.packageName);
        }

        // ext3 is "1" when the install came from a click and "3" otherwise; install logs use the
        // AD_INSTALL_TIPS page, unlike the show and click logs.
        logBuilder.setExt3(isLogExt3 ? "1" : "3");

        if (!TextUtils.isEmpty(dUrl)) {
            logBuilder.setExt4(dUrl);
        }

        logBuilder.setExt5(ext5);

        if (!TextUtils.isEmpty(mAdDownloadBean.mt.alsExt)) {
            logBuilder.setExtraParam(mAdDownloadBean.mt.alsExt);
        }

        Als.send(logBuilder);
    }

    private void updateNotifyTimesPerDay() {

        int dayTimes = SpUtils.getInstance().getSp("nad_app_quick_config").getInt(KEY_TIPS_NOTIFY_TIME_PER_DAY, 0);
        String date = SpUtils.getInstance().getSp("nad_app_quick_config").getString(KEY_TIPS_NOTIFY_DATE, "");

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Increments only when the stored date is today, so a show is not counted if the day
        // rolled over after getCurrentDayShowTimes ran.
        if (today.equals(date)) {
            SpUtils.getInstance().getSp("nad_app_quick_config").putInt(KEY_TIPS_NOTIFY_TIME_PER_DAY, dayTimes + 1);
        }
    }

    public void recordEnterBackGroundTime() {
        // Stamps the time checked against the two-hour gap, then removes the pending retry and any
        // on-screen prompt so nothing appears while in the background.
        mEnterBackgroundTime = System.currentTimeMillis();
        // 切到后台，及时从等待切换前台的消息队列移除并从界面消失
        MainThreadHelper.cancelDelayingMessage(mRunnable);
        dismissTips();
    }

    /**
     * A single instance is kept so recordEnterBackGroundTime can cancel the retry that show posts.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    private void show() {
        // 广告数据已解析且可展示时弹出，否则稍后重试
        if (canShowNow()) {
            showTipsNotify();
        } else {
            // There is no retry limit: the runnable is re-posted every 1000 ms until canShowNow
            // passes or recordEnterBackGroundTime cancels it.
            MainThreadHelper.postDelay(mRunnable, 1000l);
        }
    }

    private boolean canShowNow() {
        Activity topActivity = UadRuntime.instance().getTopActivity();
        return mIsAdDataParsed && UadRuntime.instance().canShowTipsNotify(topActivity);
    }

    public void processTipsNotify() {
        if (!needShowTipsNotify()) {
            return;
        }

        // Newest finishedDownloadTime comes first; for example, times 100, 300, 200 become 300,
        // 200, 100, and the bean with 300 is chosen.
        CollectionUtils.sort(mDbData, new Comparator<AdDownloadBean>() {
            @Override
            public int compare(AdDownloadBean o1, AdDownloadBean o2) {
                if (o1.finishedDownloadTime > o2.finishedDownloadTime) {
                    return -1;
                } else if (o1.finishedDownloadTime < o2.finishedDownloadTime) {
                    return 1;
                }
                return 0;
            }
        });

        mAdDownloadBean = CollectionUtils.get(mDbData, 0);
        show();
    }

    private void showTipsNotify() {
        if (mAdDownloadBean == null) {
            return;
        }

        Activity topActivity = UadRuntime.instance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        dismissTips();

        mInstallTipsView = new AdInstallTipsView(topActivity);

        AdDownloadMt mt = mAdDownloadBean.mt;
        mInstallTipsView.updateStartTips(mt.appIconUrl, mt.appName, TIPS_NOTIFY_DURATION, IS_DISPLAY_COUNTDOWN);
        mInstallTipsView.setAction(new TipsStartAction());

        ViewToast.showToastBottom(
                topActivity,
                mInstallTipsView,
                -1L,
                DeviceUtils.ScreenInfo.dp2px(topActivity, 338.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.ScreenInfo.dp2px(topActivity, 70.0f),
                DeviceUtils.ScreenInfo.dp2px(topActivity, 10.0f),
                DeviceUtils.ScreenInfo.dp2px(topActivity, 10.0f),
                0);

        // The raised per-app count is saved through AdDownloadCache so isDbDataValid drops this
        // app after its second prompt; the daily counter and the show log follow.
        mAdDownloadBean.ct.tipsShowCount++;
        AdDownloadCache.instance().saveDB(mAdDownloadBean);
        updateNotifyTimesPerDay();
        reportShow();
    }

    private void installApk(ClogBuilder.Area area, boolean isLogExt3) {
        if (mAdDownloadBean == null) {
            return;
        }

        // Installs from the saved target file, then logs with the same area and click flag.
        AdDownloadUtil.installApk(mAdDownloadBean.targetFile);
        reportInstallLog(area, isLogExt3);
    }

    private void dismissTips() {
        if (mInstallTipsView != null) {
            mInstallTipsView.dismissTips();
        }
        // ViewToast.cancel runs even when no view is held, and the field is cleared so the next
        // show builds a fresh view.
        ViewToast.cancel(true);
        mInstallTipsView = null;
    }

    /**
     * Receives the prompt's button events and acts through instance(); its private constructor
     * lets only the outer class create it.
     */
    public static class TipsStartAction implements AdInstallTipsView.IAction {

        private TipsStartAction() {
        }

        @Override
        public void onAction(ClogBuilder.Area area, boolean isClick, long ext1, long ext2) {

            // Later only dismisses; Now dismisses and then installs, passing isClick on as the
            // ext3 flag; any other area only reaches the click log.
            if (area == ClogBuilder.Area.INSTALL_LATER_BUTTON) {
                instance().dismissTips();
            } else if (area == ClogBuilder.Area.INSTALL_NOW_BUTTON) {
                instance().dismissTips();
                instance().installApk(area, isClick);
            }

            // A click log goes out whenever isClick is true, including for areas that neither
            // branch above handles.
            if (isClick) {
                instance().reportClick(area, ext1, ext2);
            }
        }

        @Override
        public void onCancel() {
        }
    }
}
