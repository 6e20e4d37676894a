/*
 * Loads the home page JSON for the selected device and shows it in a child fragment, either as one
 * card list or as a multi-tab view. HomeFetcher chooses the source: the cloud when online, or else
 * the cache and then the bundled asset. Each source hands its JSON to a callback backed by
 * parseHomeData, and a cloud response that parses is cached under a key built from getDeviceTag.
 * loadData registers for EventBus events, starts the first fetch and sets mPendingFetch and
 * mNeedCheckDeviceWhenStart, which onStart uses once. The event handlers refresh feed tabs on
 * reselect, report tab statistics and refetch on a refresh event.
 */
package com.baidu.duer.superapp;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo.TabInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.event.IndexEvent;
import com.baidu.duer.superapp.core.event.TabSwitchEvent;
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment;
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.skeleton.DataConverter;
import com.baidu.duer.superapp.device.fragment.DmaHimalayaTabListFragment;
import com.baidu.duer.superapp.device.fragment.DmaMultiTabFragment;
import com.baidu.duer.superapp.device.fragment.DmaTabListFragment;
import com.baidu.duer.superapp.device.fragment.FeedRefreshable;
import com.baidu.duer.superapp.device.fragment.FeedTabListFragment;
import com.baidu.duer.superapp.voicenote.VoiceNoteDataManager;
import com.baidu.duer.superapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

import app.request.JsonRequest;
import app.request.NetworkConstants;
import app.statistics2.StatisticsEvents;
import app.task.Captain;
import events.HomeRefreshEvent;
import app.util5.CacheStore;
import app.util5.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import config.AppConfService;

public class DmaHomeFragment extends CommonDeviceHomeFragment {

    public static final String TAG = "DmaHomeFragment";

    public static final String DMA_ASSET_NAME = "home_page_dma";

    public static final String NONE_ASSET_NAME = "home_page_none";

    public static final String NONE_TYPE = "none";

    public static final String DMA_TYPE = "dma";

    /**
     * Title of the last tab seen by onMultiTabEvent; while it is empty, the next tab event reports
     * the page without an id.
     */
    public String mCurrentTitle;

    /**
     * Child fragment last built by parseHomeData and placed in R.id.root_view; getCurrentFragment
     * returns it.
     */
    public Fragment mCurrentFragment;

    /**
     * Assigned on the main thread only when a TAB page is parsed; it stays null for LIST pages, so
     * onMultiTabEvent does nothing for them.
     */
    public MultiTabFragmentInfo<ListInfo> tabListInfo;

    public AppConfService mAppConfService;

    /**
     * Set once loading starts, so that onStart runs the device checks a single time.
     */
    public boolean mNeedCheckDeviceWhenStart = false;

    /**
     * Allows one fallback to cache or asset when the first cloud fetch fails.
     */
    public boolean mPendingFetch = false;

    /**
     * Chains the home page sources. Every path ends in callback.onSuccess, and the boolean that
     * callback returns decides whether cloud data is saved.
     */
    public class HomeFetcher implements DataFetcher {

        /**
         * Overwritten by each fetch, so a later fetch replaces the callback used by the background
         * task.
         */
        public FetchCallback mCallback;
        public boolean mCloudFetched = false;

        @Override
        public void fetch(FetchCallback callback) {
            // Reset at the start of every fetch; only a cloud success sets it again.
            mCloudFetched = false;
            mCallback = callback;
            // Online: load from cloud; offline: cache, then the bundled asset
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    // The network check runs inside the submitted background task, not on the
                    // caller's thread.
                    if (SystemUtils.isNetworkConnected(BaseApplication.Companion.getInstance())) {
                        fetchCloud(mCallback);
                    } else {
                        fetchCacheOrDefault(mCallback);
                    }
                }
            }).start();
        }

        /**
         * Passing true means the cache or asset is delivered first and a cloud request follows.
         */
        public final void fetchCacheOrDefault(final FetchCallback callback) {
            fetchCache(callback, true);
        }

        /**
         * With userDefaultWhenNoCache true, a missing cache falls back to the asset and a cloud
         * fetch follows. With false, which is how fetchCloud calls it after a failed parse, only
         * stored data is delivered and no new cloud request starts, so the two methods cannot keep
         * calling each other.
         */
        public final void fetchCache(final FetchCallback callback, final boolean userDefaultWhenNoCache) {
            try {
                Captain.getInstance().submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The key follows the selected device, e.g. "home_page_none_v2" with no
                        // device.
                        String cache = (String) CacheStore.get(BaseApplication.Companion.getInstance(), "homepage", buildCacheKey(), 0L);
                        if (TextUtils.isEmpty(cache)) {
                            fetchAsset(callback, userDefaultWhenNoCache);
                        } else {
                            // The parse result is ignored here, and cached data is never saved
                            // again.
                            callback.onSuccess(cache);
                            if (userDefaultWhenNoCache) {
                                fetchCloud(callback);
                            }
                        }
                    }
                }).start();
            } catch (Throwable t) {
                // Reached only if scheduling the task throws; the asset path is then used with the
                // same flag.
                t.printStackTrace();
                Logger2.tag(TAG).e("fetchCache:" + t.toString());
                fetchAsset(callback, userDefaultWhenNoCache);
            }
        }

        public final void fetchAsset(final FetchCallback callback, final boolean userDefaultWhenNoCache) {
            // The device is read on the calling thread before the task is submitted, so the asset
            // choice reflects the device at call time.
            final BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    String assetName = null;
                    StringBuilder builder = new StringBuilder();
                    BufferedReader reader = null;
                    try {
                        AssetManager am = BaseApplication.Companion.getInstance().getAssets();
                        // The type must equal "bluetooth_dma" exactly. A selected device of any
                        // other type opens no reader, so the builder stays empty and the callback
                        // receives "".
                        if (selectedDevice != null && "bluetooth_dma".equals(selectedDevice.getType())) {
                            assetName = DMA_ASSET_NAME;
                            reader = new BufferedReader(new InputStreamReader(am.open(assetName)));
                        } else if (selectedDevice == null) {
                            assetName = NONE_ASSET_NAME;
                            reader = new BufferedReader(new InputStreamReader(am.open(assetName)));
                        }

                        if (reader != null) {
                            String line;
                            // Lines are joined without separators; for JSON this only removes
                            // whitespace between tokens.
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Logger2.tag(TAG).e("fetchAsset:" + t.toString());
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                Logger2.logException(e, "get exception here");
                            }
                        }
                    }
                    // Called even after a read error, with whatever was read so far, which may be
                    // "". parseHomeData then returns false.
                    callback.onSuccess(builder.toString());
                    if (userDefaultWhenNoCache) {
                        fetchCloud(callback);
                    }
                }
            }).start();
        }

        /**
         * Sends the home page request asynchronously; the result arrives in the response callback.
         */
        public final void fetchCloud(final FetchCallback callback) {
            ApiRequest<String> request = new JsonRequest<String>(
                    String.class, NetworkConstants.HOME_PAGE_URL,
                    new ResponseCallback2<String>() {
                        @Override
                        public void onSuccess(Response2<String> response) {
                            mCloudFetched = true;
                            // Only a response that parses is cached. On a parse failure the stored
                            // cache or asset is shown instead, with no further cloud call.
                            if (callback.onSuccess(response.getData())) {
                                saveCache(response.getData());
                            } else {
                                fetchCache(callback, false);
                            }
                        }

                        @Override
                        public void onFail(int statusCode, Throwable e) {
                            e.printStackTrace();
                            // loadData sets mPendingFetch and this clears it, so after each
                            // loadData at most one cloud failure falls back to cache or asset.
                            // Later failures are only logged.
                            if (mPendingFetch) {
                                mPendingFetch = false;
                                fetchCacheOrDefault(callback);
                            }
                            Logger2.tag(TAG).d("fetchCloud onFail code:" + statusCode + ",e:" + e.toString());
                        }
                    }) {
                @Override
                public String getUrl() {
                    return super.getUrl();
                }
            };
            request.setShouldCache(true);
            HttpClient.getInstance().enqueue(request);
        }

        /**
         * Empty results are skipped. The key is built when the background task runs, from the
         * device selected at that moment.
         */
        public final void saveCache(final String result) {
            Captain.getInstance().submitRunnable(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(result)) {
                        final String key = buildCacheKey();
                        Logger2.tag(TAG).d("save::" + key);
                        CacheStore.put(BaseApplication.Companion.getInstance(), result, "homepage", key);
                    }
                }
            }).start();
        }

        /**
         * For a DMA device with product id "123" this yields "home_page_dma_123_v2".
         */
        public final String buildCacheKey() {
            return "home_page_" + getDeviceTag() + "_v2";
        }
    }

    @Override
    public DataFetcher createFetcher() {
        return new HomeFetcher();
    }

    @Override
    public void loadData() {
        // The guard avoids registering twice when loadData runs again; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAppConfService = Skeleton.getInstance().generateServiceInstance(AppConfService.class);
        if (mAppConfService != null) {
            mAppConfService.getAppConf().getValue().getLocal().setEnableCacheInHome(false);
        }
        // The loading state is shown before the fetch, and the callbacks later switch it to
        // success or error.
        mLoadingWidget.onLoading();
        Logger2.tag(TAG).d("DmaHomeFragment init");
        // Allows the first cloud failure after this load to fall back to cache or asset.
        mPendingFetch = true;
        mFetcher.fetch(new FetchCallback() {
            @Override
            public boolean onSuccess(String json) {
                Logger2.tag(TAG).d("mFetcher.fetch onSuccess");
                // Returning the parse result tells fetchCloud whether to cache the data or to fall
                // back.
                return parseHomeData(json);
            }

            @Override
            public void onError(final int errorCode) {
                Logger2.tag(TAG).d("mFetcher.fetch onFailed");
                // Fetch callbacks can come from background threads, so widget changes are posted
                // to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingWidget.notifyStateChanged(errorCode);
                    }
                });
            }
        });
        StatisticsEvents.reportMainTabPageDisplayed();
        // onStart runs the device checks once while this is true and then clears it.
        mNeedCheckDeviceWhenStart = true;
    }

    /**
     * No device gives "none". A type starting with "bluetooth_dma" with product id "123" gives
     * "dma_123", or "dma" if the id is empty. Any other type gives "none".
     */
    public final String getDeviceTag() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            return NONE_TYPE;
        } else if (selectedDevice.getType().startsWith("bluetooth_dma")) {
            String productId = selectedDevice.getProductId();
            if (TextUtils.isEmpty(productId)) {
                return DMA_TYPE;
            } else {
                return DMA_TYPE + "_" + productId;
            }
        }
        return NONE_TYPE;
    }

    /**
     * Runs on whichever thread delivers the JSON and posts all fragment work to mHandler. It
     * returns true only for a first page of type LIST or TAB. Any other type, a missing "data"
     * object or any exception, such as a missing "pages" array, gives false.
     */
    public final boolean parseHomeData(String json) {
        Logger2.tag(TAG).d("parseData");
        final List items;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                JSONArray pages = data.optJSONArray("pages");
                // Only the first page is used.
                JSONObject pageObj = pages.optJSONObject(0);
                if (pageObj != null) {
                    String pageType = pageObj.optString("type");
                    JSONArray moduleList = pageObj.optJSONArray("moduleList");
                    if ("LIST".equals(pageType)) {
                        Logger2.tag(TAG).d("parseData:: find LIST");
                        // The LIST branch passes the whole JSON to DataConverter, not just
                        // pageObj.
                        items = DataConverter.parseCommonItems(json);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.tag(TAG).d("parseData:: find LIST post");
                                mLoadingWidget.onSuccess();
                                ListInfo data = new ListInfo();
                                data.setList(items);

                                mCurrentFragment = new CommonHomeCardListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", data);
                                mCurrentFragment.setArguments(bundle);

                                // If the fragment is not attached, mCurrentFragment is still
                                // replaced but nothing is committed. commitAllowingStateLoss lets
                                // the commit go through after state has been saved.
                                if (isAdded()) {
                                    Logger2.tag(TAG).d("parseData:: find LIST fragment commit");
                                    getChildFragmentManager().beginTransaction().replace(R.id.root_view,
                                            mCurrentFragment).commitAllowingStateLoss();
                                }
                            }
                        });
                        return true;
                    } else if ("TAB".equals(pageType)) {
                        Logger2.tag(TAG).d("parseData:: find TAB");
                        final MultiTabFragmentInfo<ListInfo> parsedTabListInfo = new MultiTabFragmentInfo<>();
                        // The index defaults to 0, and the last module marked selected wins.
                        parsedTabListInfo.setIndex(0);
                        for (int index = 0; index < moduleList.length(); index++) {
                            JSONObject module = moduleList.optJSONObject(index);
                            // A module without "attrs" throws on the next line, and the whole
                            // parse then returns false.
                            JSONObject attrs = module.optJSONObject("attrs");
                            // common info
                            String title = attrs.optString("title");
                            boolean selected = module.optBoolean("selected");
                            JSONObject cornerSign = attrs.optJSONObject("cornerSign");

                            String id = module.optString("id");
                            String name = module.optString("name");
                            // Each tab's data URL is the fixed prefix plus the module id, e.g.
                            // prefix + "12".
                            String url = NetworkConstants.TAB_LIST_URL_PREFIX + id;
                            String feedType = module.optString("type");

                            JSONObject childData = module.optJSONObject("data");
                            CommonListInfo commonListInfo = new CommonListInfo();
                            if (cornerSign != null) {
                                commonListInfo.mExtra.put("cornerSign", cornerSign.toString());
                            }
                            commonListInfo.title = title;
                            commonListInfo.id = id;
                            commonListInfo.name = name;
                            commonListInfo.setDataUrl(url);
                            TabInfo tabInfo;
                            // Two fixed titles pick DmaHimalayaTabListFragment. This test runs
                            // before the feed test, so these tabs never become feed tabs.
                            if ("喜马拉雅".equals(title) || "蜻蜓".equals(title)) {
                                tabInfo = new TabInfo<>(DmaHimalayaTabListFragment.class, commonListInfo);
                            } else if (TextUtils.equals(feedType, "FEED") || TextUtils.equals(name, "jalvozo_tws_recommend")) {
                                commonListInfo.setPullToRefreshEnable(true);
                                tabInfo = new TabInfo<>(FeedTabListFragment.class, commonListInfo);
                            } else {
                                tabInfo = new TabInfo<>(DmaTabListFragment.class, commonListInfo);
                            }
                            parsedTabListInfo.getList().add(tabInfo);
                            if (selected) {
                                parsedTabListInfo.setIndex(index);
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.tag(TAG).d("parseData:: find TAB post");
                                mLoadingWidget.onSuccess();
                                // Assigned on the main thread together with mCurrentFragment, so
                                // the main-thread event handlers see both from the same parse.
                                tabListInfo = parsedTabListInfo;
                                mCurrentFragment = new DmaMultiTabFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", tabListInfo);
                                mCurrentFragment.setArguments(bundle);
                                if (isAdded()) {
                                    Logger2.tag(TAG).d("parseData:: find TAB fragment commit");
                                    getChildFragmentManager().beginTransaction().replace(R.id.root_view,
                                            mCurrentFragment).commitAllowingStateLoss();
                                }
                            }
                        });
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.tag(TAG).e("parseData:" + e.toString());
        }
        return false;
    }

    /**
     * "42" gives 42, "+7" gives 7, and "abc" or "" gives 0. Digit strings beyond the int range
     * pass the pattern and make parseInt throw NumberFormatException.
     */
    public final int parseIntOrZero(String content) {
        int value = 0;
        if (isNumeric(content)) {
            value = Integer.parseInt(content);
        }
        return value;
    }

    public final boolean isNumeric(String content) {
        // The pattern is an optional sign followed by one or more digits; it is compiled again on
        // each call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(content).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in loadData.
        EventBus.getDefault().unregister(this);
        StatisticsEvents.reportMainTabPageDisplayed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabSelectEvent(TabSwitchEvent event) {
        // The event counts only while this fragment is visible and the same main tab is selected
        // again. The current child is refreshed only if it implements FeedRefreshable.
        if (mIsFragmentVisible) {
            if (TextUtils.equals(event.getSelectTab().getName(), event.getLastTab().getName())) {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof FeedRefreshable) {
                    ((FeedRefreshable) currentFragment).refresh();
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted IndexEvent is also delivered right after
     * registration. Only events with index 1 are handled, and count is used as the position in
     * tabListInfo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMultiTabEvent(IndexEvent indexEvent) {
        if (indexEvent.index == 1) {
            int index = indexEvent.count;
            if (tabListInfo != null) {
                // count must be a valid position in the tab list, or get throws.
                ListInfo info = tabListInfo.getList().get(index).getData();

                StatisticsEvents.reportHomeTabDisplayed(info.title);

                String tabInfoId = info.id;
                // The first tab reports the page without an id. A different title reports the new
                // tab's id, or 0 if it is not numeric, then reports again without an id. The same
                // title reports only the tab display.
                if (TextUtils.isEmpty(mCurrentTitle)) {
                    StatisticsEvents.reportHomeTabPageDisplayed();
                    mCurrentTitle = info.title;
                } else if (!TextUtils.equals(mCurrentTitle, info.getTitle())) {
                    StatisticsEvents.reportHomeTabPageDisplayed(parseIntOrZero(tabInfoId));
                    mCurrentTitle = info.title;
                    StatisticsEvents.reportHomeTabPageDisplayed();
                }
            }
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshShowHomeEvent(HomeRefreshEvent event) {
        // A refresh reruns the full fetch chain with a callback that also sets the loading widget.
        if (event != null) {
            mLoadingWidget.onLoading();
            mFetcher.fetch(new FetchCallback() {
                // This and onParseResult run on the main thread through mHandler.post.
                private void onRefreshFailed(int errorCode) {
                    final String errorMsg = "onRefreshShowHomeEvent onFailed,errorCode: " + errorCode;
                    Logger2.tag(TAG).e(errorMsg);
                    mLoadingWidget.notifyStateChanged(errorCode);
                }

                private void onParseResult(boolean parse2Success) {
                    if (parse2Success) {
                        mLoadingWidget.onSuccess();
                    } else {
                        final String errorMsg = "onRefreshShowHomeEvent onFailed,parseSuccess is false";
                        Logger2.tag(TAG).e(errorMsg);
                        // A parse failure is shown as state code 2.
                        mLoadingWidget.notifyStateChanged(2);
                    }
                }

                @Override
                public boolean onSuccess(@Nullable String json) {
                    boolean parseSuccess = parseHomeData(json);
                    // parseHomeData posts its own UI work first; this post then sets the widget
                    // from the parse result.
                    mHandler.post(() -> onParseResult(parseSuccess));
                    return parseSuccess;
                }

                @Override
                public void onError(int errorCode) {
                    mHandler.post(() -> onRefreshFailed(errorCode));
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The checks run only when a device containing the "bluetooth_dma" type is selected. If
        // none is selected, the flag stays true and the checks can run on a later start.
        if (baseDevice != null && baseDevice.containsType("bluetooth_dma") &&
                mNeedCheckDeviceWhenStart) {
            PermissionUtils.requestRequiredPermissions(getActivity());

            DeviceManager deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
            // The voice note and call transcription data update only when the device is online.
            if (deviceManager.isDeviceOnline(baseDevice)) {
                VoiceNoteDataManager.INSTANCE.updateVoiceNote();
                CallTranscriptionDataManager.INSTANCE.updateDb();
            }

            // Cleared so that later starts skip these checks until loadData runs again.
            mNeedCheckDeviceWhenStart = false;
        }
    }
}
