/*
 * Home page list container for one device, which is identified by a serial number and a client id.
 * initFetcher builds a PageFetcher from the container's XiaoyuHomeInfo. On each fetch, a
 * background task checks login and looks up the matching bound device. When the device is found,
 * the task reads a JSON page description from assets, puts that device into every CardDeviceInfo
 * item and hands the items to the listener. When the device is missing, it picks the loading
 * widget's error model and reports failure; a bound-device listener then refetches once a matching
 * device appears. Lifecycle and login callbacks keep the global dialog in step with visibility and
 * with login kick-outs.
 */
package com.baidu.duer.superapp.xiaoyu.container;

import android.content.Context;
import android.content.res.AssetManager;
import android.log.LoggerFactoryXY;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;
import app.task.Captain;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.OnFetchListener;
import com.baidu.duer.superapp.core.container.CommonListContainer;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuCallProvider;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuGoSetUserNameAndAvatarEvent;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuUnbindEvent;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.baidu.duer.superapp.xiaoyu.ShowManager;
import com.baidu.duer.superapp.xiaoyu.card.data.CardDeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:XiaoyuHomeContainer
 */
public class XiaoyuHomeContainer extends CommonListContainer {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger(XiaoyuHomeContainer.class.getSimpleName());
    /**
     * Created by initFetcher; the bound-device listener reads it while holding a lock on this
     * container, so it can refetch.
     */
    private PageFetcher mFetcher;
    /**
     * Set by customLoadingView; the fetcher checks it for null before choosing an error model.
     */
    private XiaoyuLoadingWidget mLoadingWidget;
    /**
     * True between onResume and onPause.
     */
    private AtomicBoolean isVisibility = new AtomicBoolean(false);
    /**
     * Set by a login kick-out and cleared by the next successful login; onResume uses it to decide
     * the dialog call.
     */
    private AtomicBoolean hasKickOut = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        LOGGER.info(this + " -> onCreate");

        // EventBus, the login listener and the bound-device listener are unregistered in
        // onDestroyView; the bound-device listener also removes itself once the page's device
        // shows up.
        EventBus.getDefault().register(this);
        LoginHelper.addLoginListener(loginListener);
        DeviceHelper.addBoundDeviceListener(mBoundDeviceListener);
        super.onCreate();
    }

    @Override
    public void onResume() {
        LOGGER.info(this + " -> onResume");
        isVisibility.set(true);
        //Check whether the login status is valid
        if (!LoginHelper.needReLogin() || hasKickOut.get()) {
            // Reached when login is still valid or after a kick-out; the second argument is false
            // after a kick-out and true otherwise.
            GlobalDialog.INSTANCE.activityShow("xiaoyu.device.home", !hasKickOut.get());
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LOGGER.info(this + " -> onPause");
        isVisibility.set(false);
        // isVisibility was set to false just above, so this always passes false for this page key.
        GlobalDialog.INSTANCE.activityShow("xiaoyu.device.home", isVisibility.get());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LOGGER.info(this + " -> onDestroyView");
        // Unregistering here rather than in onPause keeps event, login and device callbacks
        // arriving while the page is paused.
        EventBus.getDefault().unregister(this);
        LoginHelper.removeLoginListener(loginListener);
        DeviceHelper.removeBoundDeviceListener(mBoundDeviceListener);
    }

    /**
     * Keeps hasKickOut for onResume: a kick-out sets it and opens the global login dialog, and the
     * next login success clears it.
     */
    private LoginHelper.LoginListener loginListener = new LoginHelper.LoginListener() {
        @Override
        public void onLoginSuccess(LoginResponse loginResponse) {
            super.onLoginSuccess(loginResponse);
            hasKickOut.compareAndSet(true, false);
            LOGGER.info("XiaoyuHomeContainer#onLoginSuccess =>");
        }

        @Override
        public void onKickOut(int resultCode, String reason) {
            super.onKickOut(resultCode, reason);
            hasKickOut.compareAndSet(false, true);
            LOGGER.info("XiaoyuHomeContainer#onKickOut =>");
            GlobalDialog.INSTANCE.showLoginDialog();
        }
    };

    /**
     * title:XiaoyuGoSetUserNameAndAvatarEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyuGoSetUserNameAndAvatarEvent(XiaoyuGoSetUserNameAndAvatarEvent event) {
        // Only events that ask to set the name and avatar and have type 1 are handled.
        if (event.isGoSetUserNameAndAvatar && event.type == 1) {

            // Debounce: sendTime starts at 0, so the first event passes, and later events within
            // 1000 ms of the last accepted one are dropped. For example, an event accepted at t
            // makes one at t+400 drop, while one at t+1200 is accepted.
            if (System.currentTimeMillis() - sendTime > 1000) {
                sendTime = System.currentTimeMillis();
                LOGGER.info(" onXiaoyuGoSetUserNameAndAvatarEvent OPEN =>");
                ShowManager.getInstance().openSettingUserAvatarAndNamePage(1);
            }
        }
    }

    /**
     * Waits for this page's device to appear in the bound device list, then stops listening and
     * refetches.
     */
    private DeviceHelper.BoundDeviceListener mBoundDeviceListener = new DeviceHelper.BoundDeviceListener() {

        @Override
        public void onDeviceListChanged(List<UserDevice> devices) {
            // Runs device-list callbacks one at a time on the container instance.
            synchronized (XiaoyuHomeContainer.this) {
                if (mFetcher != null && mFetcher.mXiaoyuHomeInfo != null
                        && mFetcher.mXiaoyuHomeInfo.deviceSn != null) {
                    for (UserDevice userDevice : devices) {
                        // The match is a case-insensitive substring test, and PageFetcher has
                        // already stripped the stored SN's _ suffix. For example, a listed SN of
                        // ABC123_X lowercases to abc123_x, which contains a stored SN of abc123.
                        if (userDevice.getDeviceSN() != null
                                && userDevice.getDeviceSN().toLowerCase().contains(
                                mFetcher.mXiaoyuHomeInfo.deviceSn.toLowerCase())) {
                            // Removing the listener before refetching means one registration
                            // triggers at most one refetch.
                            DeviceHelper.removeBoundDeviceListener(mBoundDeviceListener);
                            LOGGER.warning("onDeviceListChanged-------------------------");
                            if (mFetcher != null) {
                                // fetchViewData runs on the thread that delivered this callback,
                                // not on the Captain task that fetch uses.
                                mFetcher.fetchViewData();
                            }
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onDeviceUnbound(DeviceHelper.UnboundResult unboundResult) {
        }

        @Override
        public void onDeviceInfoChanged(UserDevice userDevice) {
        }

        @Override
        public void onEnterCircle(long circleId) {
        }

        @Override
        public void onExitCircle(long circleId) {
        }
    };

    /**
     * Asks the call service for the name and avatar state with the fixed arguments 1, false and
     * true; from is only logged.
     */
    protected void isSetAvatarAndName(String from) {
        LOGGER.info("isSetAvatarAndName from :" + from);
        XiaoyuCallProvider mValvirexCallService = Skeleton.getInstance().generateServiceInstance(XiaoyuCallProvider.class);
        mValvirexCallService.isSetAvatarAndName(1, false, true);
    }

    /**
     * Time in milliseconds of the last accepted name-and-avatar event; it stays 0 until one is
     * accepted.
     */
    long sendTime;

    @Override
    public LoadingTrigger customLoadingView(Context context) {
        LOGGER.info("customLoadingView");
        mLoadingWidget = new XiaoyuLoadingWidget(context);
        return mLoadingWidget;
    }

    @Override
    public Fetcher initFetcher() {
        // The fetcher keeps this same object and strips its SN suffix in place, so the container's
        // stored info changes too.
        XiaoyuHomeInfo info = (XiaoyuHomeInfo) mInfo.getData();
        mFetcher = new PageFetcher(info);
        return mFetcher;
    }

    /**
     * newInfo must be non-null. Once the fetcher exists, the stored SN has its "_" suffix
     * stripped, so both SNs are compared without the "_" suffix.
     */
    public boolean isSameDevice(XiaoyuHomeInfo newInfo) {
        if (mInfo != null && mInfo.getData() != null) {
            XiaoyuHomeInfo data = (XiaoyuHomeInfo) mInfo.getData();
            // For example, a stored SN of abc123 and a new SN of abc123_7 both reduce to abc123
            // and match when the client ids are equal; stored info that is invalid never matches.
            if (!data.isInvalid() && data.clientId.equals(newInfo.clientId)
                    && data.deviceSn.split("_")[0].equals(newInfo.deviceSn.split("_")[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetcher bound to one device. A null or invalid info leaves mXiaoyuHomeInfo null, and then
     * fetch reports failure code 2.
     */
    public class PageFetcher extends Fetcher {

        private XiaoyuHomeInfo mXiaoyuHomeInfo;
        private OnFetchListener mListener;

        public PageFetcher(XiaoyuHomeInfo info) {
            if (info != null && !info.isInvalid()) {
                // Keeps only the part before the first underscore, so abc123_7 becomes abc123; an
                // SN without an underscore stays the same.
                String[] snAndFactoryCode = info.deviceSn.split("_");
                info.deviceSn = snAndFactoryCode[0];
                mXiaoyuHomeInfo = info;
            }
        }

        @Override
        public void fetch(OnFetchListener listener) {
            // Stored so that fetchViewData, which the bound-device listener can also call, reports
            // to the latest listener.
            mListener = listener;
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    setIsFetching(true);
                    if (mXiaoyuHomeInfo == null || mXiaoyuHomeInfo.isInvalid()) {
                        listener.onFailed(2);
                        setIsFetching(false);
                        return;
                    }
                    //Check whether the login status is valid
                    if (LoginHelper.needReLogin()) {
                        // When login is needed, the task starts a login and returns without
                        // loading any data.
                        LoginHelper.login();
                        return;
                    }
                    fetchViewData();
                }
            }).execute();
        }

        private void fetchViewData() {
            // Looks up the device by the suffix-stripped SN and the client id, then publishes the
            // result as the current device, even when it is null.
            UserDevice device = DeviceHelper.getDevice(mXiaoyuHomeInfo.deviceSn, mXiaoyuHomeInfo.clientId);
            MainPageState.setCurrentDevice(device);
            if (device == null) {
                LOGGER.warning("not found match device");
                // When the device list is ready and the client is shown on a pad, a missing device
                // posts an unbind event and selects the pad error view; otherwise the default
                // error view is selected.
                if (DeviceHelper.isReady() && ShowDeviceFilter.isPadShow(mXiaoyuHomeInfo.clientId)) {
                    LOGGER.info("onFillUI: mDevice is null && isReady ");
                    EventBus.getDefault().post(
                            new XiaoyuUnbindEvent(XiaoyuUnbindEvent.TYPE_DEVICE_IS_NULL,
                                    mXiaoyuHomeInfo.deviceSn, mXiaoyuHomeInfo.clientId));
                    if (mLoadingWidget != null) {
                        mLoadingWidget.setDeviceModel(XiaoyuLoadingWidget.Model.HUAWEIPAD);
                    }
                } else if (mLoadingWidget != null) {
                    mLoadingWidget.setDeviceModel(XiaoyuLoadingWidget.Model.DEFAULT);
                }
                // Both missing-device branches set the widget model before this failure is
                // reported.
                mListener.onFailed(2);
            } else {
                // For clients shown on a pad, the name and avatar are also checked, but only once
                // the device list is ready.
                if (ShowDeviceFilter.isPadShow(mXiaoyuHomeInfo.clientId)) {
                    LOGGER.info("onFillUI isPadShow => isSetAvatarAndName");
                    if (DeviceHelper.isReady()) {
                        isSetAvatarAndName("onFillUI isPadShow");
                    }
                }
                // Marks the page as shown for the global dialog before the page content is loaded.
                GlobalDialog.INSTANCE.activityShow("xiaoyu.device.home", true);
                fetchAsset(mListener, device);
            }
            // Cleared for both outcomes; fetchAsset reports to the listener synchronously before
            // this line runs.
            setIsFetching(false);
        }

        /**
         * Reads the whole asset into one string, joining lines with no separator, then parses it;
         * read errors and JSON errors both report failure code 2.
         */
        private void fetchAsset(OnFetchListener listener, UserDevice userDevice) {
            //add from assets
            StringBuilder sb = new StringBuilder();
            AssetManager am = getContext().getAssets();
            BufferedReader bf = null;
            try {
                bf = new BufferedReader(new InputStreamReader(
                        am.open(FILE_XIAOYU_PAGE)));
                String line;
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                listener.onSuccess(parse(sb.toString(), userDevice));

            } catch (IOException e) {
                listener.onFailed(2);
            } catch (JSONException je) {
                listener.onFailed(2);
            } finally {
                // The reader is closed on every path, including after a parse error or a listener
                // call.
                if (bf != null) {
                    try {
                        bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Builds items from the data.list array and skips entries the skeleton cannot parse; for
         * example, three entries where one parses to null give two items. A missing data object
         * gives an empty list.
         */
        private ArrayList<CommonItemInfo> parse(String content, UserDevice userDevice) throws JSONException {
            JSONObject object = new JSONObject(content);
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                JSONArray list = dataObj.optJSONArray("list");
                ArrayList<CommonItemInfo> infoList = new ArrayList<CommonItemInfo>(list.length());
                for (int i = 0; i < list.length(); ++i) {
                    CommonItemInfo info = Skeleton.getInstance().parseItemFromJson(
                            list.optJSONObject(i));
                    if (info != null) {
                        BaseItemData data = info.getItemData();
                        if (data != null && data instanceof CardDeviceInfo) {
                            CardDeviceInfo deviceInfo = (CardDeviceInfo) data;
                            // Every CardDeviceInfo item on the page gets the same device object.
                            deviceInfo.device = userDevice;
                        }
                        infoList.add(info);
                    }
                }
                return infoList;
            }
            return new ArrayList<>();
        }
    }

    /**
     * Name of the asset read by fetchAsset; the file is expected to hold a JSON object whose
     * data.list array describes the cards.
     */
    public static final String FILE_XIAOYU_PAGE = "xiaoyu_default";
}
