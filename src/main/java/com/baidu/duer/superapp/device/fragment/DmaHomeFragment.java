/*
 * Home screen fragment for the current device that loads a page description as JSON, builds either
 * one card list or a set of tabs from it, and swaps the result into R.id.root_view as a child
 * fragment. init registers for EventBus events and then starts the page fetcher. HomePageFetcher
 * runs on TaskRunner threads: it goes to the network when connected and otherwise to a per-device
 * disk cache, falls back to bundled assets when the cache is empty, and every source feeds
 * parseHomeData through the callback. Parsing runs off the main thread, while child fragment
 * creation and commits are posted to mHandler. The parsed tabs are kept in tabInfo for tab
 * statistics, and the shown child is kept in mFragment so main-tab reselection can reach it.
 */
package com.baidu.duer.superapp.device.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.baidu.android.captain.TaskRunner;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.DeviceAbilityService;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.event.MainTabSelectEvent;
import com.baidu.duer.superapp.core.event.MultiTabEvent;
import com.baidu.duer.superapp.core.fragment.CommonDeviceHomeFragment;
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment;
import com.baidu.duer.superapp.core.network.NetworkRequest;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.skeleton.SkeletonParser;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.statistics.TransStatistics;
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager;
import com.baidu.duer.superapp.device.voicenote.VoiceNoteRepository;
import http.HttpClient;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.config.ConfigService;
import com.baidu.duer.superapp.service.config.model.AppConf;
import com.baidu.duer.superapp.utils.CacheUtils;
import com.baidu.duer.superapp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DmaHomeFragment extends CommonDeviceHomeFragment {
    private static final String TAG = "DmaHomeFragment";

    public static final String HOME_PAGE_DMA_ASSET = "home_page_dma";
    public static final String HOME_PAGE_NONE_ASSET = "home_page_none";

    public static final String NONE_DEVICE_TYPE = "none";
    public static final String DMA_DEVICE_TYPE = "dma";

    /**
     * Last parsed TAB layout. It is written on the fetch thread and read by the posted runnable
     * and by onMultiTabEvent, and it stays null until a TAB page has been parsed.
     */
    private MultiTabFragmentInfo<ListInfo> tabInfo;
    /**
     * Title of the last tab recorded, used to tell a first show apart from a tab change.
     */
    private String lastTitle;
    /**
     * Lets a failed cloud request fall back to the cache once per init; onFail clears it, so a
     * cache hit that retries the cloud and fails again does not loop back to the cache.
     */
    private boolean canFallbackToCache;
    private ConfigService configService;
    /**
     * Child fragment most recently built by parseHomeData, kept even when the commit was skipped
     * because this fragment was not added.
     */
    protected Fragment mFragment;
    /**
     * Set in init and cleared only when onStart gets past its device checks, so the sync runs at
     * most once per init but is retried on later starts until a matching device is present.
     */
    private boolean needsDeviceCheck;

    @Override
    public void init() {
        // The guard avoids a second registration, which EventBus rejects, when init runs again
        // while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        configService =
                Skeleton.getInstance().generateServiceInstance(ConfigService.class);
        if (configService != null) {
            ((AppConf) configService.getAppConfData().getValue()).getLocal().setEnableCacheInHome(false);
        }
        pageCallback.reset();
        Logger.t(TAG).d("DmaHomeFragment init");
        // Re-armed on each init so a cloud failure can again fall back to the cache once.
        canFallbackToCache = true;
        // With HomePageFetcher, onFetched can fire more than once per fetch, cache or asset data
        // first and then the cloud result, so the page may be rebuilt twice.
        pageFetcher.fetch(new FetchCallback() {
            @Override
            public boolean onFetched(String data) {
                Logger.t(TAG).d("mFetcher.fetch onSuccess");
                // The boolean tells the fetcher whether the data formed a page; for cloud data
                // this decides whether it is saved to the cache.
                return parseHomeData(data);
            }

            @Override
            public void onFailed(final int errorCode) {
                Logger.t(TAG).d("mFetcher.fetch onFailed");
                // Posted so the page callback runs on the handler's thread rather than the thread
                // that reported the failure.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageCallback.onFailed(errorCode);
                    }
                });
            }
        });
        TransStatistics.recordEnter();
        needsDeviceCheck = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        BaseDevice currDevice = DeviceManager.getInstance().getCurrentDevice();
        // Returns early unless a current device reports the bluetooth_dma type and the check is
        // still pending.
        if (currDevice == null
                || !currDevice.containsType("bluetooth_dma")
                || !needsDeviceCheck) {
            return;
        }

        PermissionUtils.checkPermission(getActivity());

        DeviceAbilityService deviceAbilityService =
                Skeleton.getInstance().generateServiceInstance(DeviceAbilityService.class);
        // Voice note sync and the call transcription database update run only for devices the
        // ability service reports as supported.
        if (deviceAbilityService.supports(currDevice)) {
            VoiceNoteRepository.instance.sync();
            CallTranscriptionDataManager.INSTANCE.updateDb();
        }

        needsDeviceCheck = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here rather than in onDestroy means a later init must register again; the
        // isRegistered check in init allows for that.
        EventBus.getDefault().unregister(this);
        TransStatistics.recordExit();
    }

    @Override
    public PageFetcher getPageFetcher() {
        // Each call builds a new fetcher, so its callback and cloudLoaded state are not shared
        // with earlier ones.
        return new HomePageFetcher();
    }

    /**
     * Expects data.pages[0] with a type of LIST or TAB. It returns true only when one of those
     * branches has queued a new child fragment, and false for any other type, a missing data
     * object or any exception. Example: {"data":{"pages":[{"type":"TAB","moduleList":[...]}]}}
     * takes the TAB branch.
     */
    private boolean parseHomeData(String data) {
        Logger.t(TAG).d("parseData");
        try {
            JSONObject result = new JSONObject(data).optJSONObject("data");
            if (result != null) {
                JSONArray page = result.optJSONArray("pages");
                JSONObject type = page.optJSONObject(0);
                if (type != null) {
                    String pt = type.optString("type");
                    final JSONArray moduleList = type.optJSONArray("moduleList");
                    if ("LIST".equals(pt)) {
                        Logger.t(TAG).d("parseData:: find LIST");
                        // The LIST branch gives SkeletonParser the whole raw JSON, not just
                        // moduleList.
                        final List list = SkeletonParser.parseList(data);

                        // Fragment work is posted because this method runs on a TaskRunner or
                        // network callback thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.t(TAG).d("parseData:: find LIST post");
                                pageCallback.onSuccess();
                                ListInfo info = new ListInfo();
                                info.setList(list);
                                mFragment = new CommonHomeCardListFragment();
                                Bundle arguments = new Bundle();
                                arguments.putSerializable("info", info);
                                mFragment.setArguments(arguments);
                                // isAdded prevents committing into a detached fragment;
                                // commitAllowingStateLoss lets the swap go through even after
                                // state has been saved.
                                if (isAdded()) {
                                    Logger.t(TAG).d("parseData:: find LIST fragment commit");
                                    getChildFragmentManager().beginTransaction()
                                            .replace(R.id.root_view, mFragment).commitAllowingStateLoss();
                                }
                            }
                        });
                        // True is returned as soon as the post is queued, before the commit
                        // actually happens.
                        return true;

                    } else if ("TAB".equals(pt)) {
                        Logger.t(TAG).d("parseData:: find TAB");

                        // The field is replaced at once, so a tab event handled before the post
                        // runs already sees the new list.
                        tabInfo = new MultiTabFragmentInfo<ListInfo>();
                        // Defaults to the first tab; every module marked selected overrides it, so
                        // the last selected module wins.
                        tabInfo.setIndex(0);
                        for (int j = 0; j < moduleList.length(); j++) {
                            JSONObject object = moduleList.optJSONObject(j);
                            // Each module needs an attrs object; without one the loop throws, and
                            // the whole parse returns false through the outer catch.
                            JSONObject module = object.optJSONObject("attrs");
                            String title = module.optString("title");
                            boolean selected = object.optBoolean("selected");
                            JSONObject cornerSign = module.optJSONObject("cornerSign");
                            String moduleId = object.optString("id");
                            String name = object.optString("name");
                            // The data URL is built from the module id, so an id of 42 gives a URL
                            // ending in list=42.
                            String url =  "https://home.example/app/v3/module/getList?list=" + moduleId;
                            String moduleType = object.optString("type");
                            JSONObject moduleData = object.optJSONObject("data");
                            CommonListInfo commonListInfo = new CommonListInfo();
                            if (cornerSign != null) {
                                commonListInfo.mExtra.put("cornerSign", cornerSign.toString());
                            }
                            commonListInfo.title = title;
                            commonListInfo.id = moduleId;
                            commonListInfo.name = name;
                            commonListInfo.setDataUrl(url);
                            MultiTabFragmentInfo.TabInfo tabInfo2 = null;
                            // These two title literals are checked before the module type, so tabs
                            // with those titles get DmaHimalayaTabListFragment even when their
                            // type is FEED.
                            if ("喜马拉雅".equals(title) || "蜻蜓".equals(title)) {
                                tabInfo2 = new MultiTabFragmentInfo.TabInfo<CommonListInfo>(DmaHimalayaTabListFragment.class, commonListInfo);
                            } else {
                                // 有 feed 或者 name 是 jalvozo_tws_recommend 走 feed 流
                                if (TextUtils.equals(moduleType, "FEED") ||
                                        TextUtils.equals(name, "jalvozo_tws_recommend")) {
                                    // Only feed tabs turn on pull to refresh.
                                    commonListInfo.setPullToRefreshEnable(true);
                                    tabInfo2 = new MultiTabFragmentInfo.TabInfo<CommonListInfo>(FeedTabListFragment.class, commonListInfo);
                                } else {
                                    tabInfo2 = new MultiTabFragmentInfo.TabInfo<CommonListInfo>(DmaTabListFragment.class, commonListInfo);
                                }
                            }
                            tabInfo.getList().add(tabInfo2);
                            if (selected) {
                                // One entry is added per module, so j is also the position of
                                // tabInfo2 in the list.
                                tabInfo.setIndex(j);
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.t(TAG).d("parseData:: find TAB post");
                                pageCallback.onSuccess();
                                mFragment = new DmaMultiTabFragment();
                                Bundle arguments = new Bundle();
                                // The whole MultiTabFragmentInfo is passed as a Serializable
                                // argument, the same way the LIST branch passes its ListInfo.
                                arguments.putSerializable("info", tabInfo);
                                mFragment.setArguments(arguments);
                                if (isAdded()) {
                                    Logger.t(TAG).d("parseData:: find TAB fragment commit");
                                    getChildFragmentManager().beginTransaction()
                                            .replace(R.id.root_view, mFragment).commitAllowingStateLoss();
                                }
                            }
                        });
                        return true;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t(TAG).e("parseData:" + e.toString());
        }
        return false;
    }

    /**
     * Picks a data source on each fetch and may deliver several results in turn: cache or asset
     * data first, then a cloud request as a backup.
     */
    public class HomePageFetcher implements PageFetcher {
        private FetchCallback callback;
        /**
         * Set when a cloud response arrives and reset at the start of each fetch.
         */
        private boolean cloudLoaded;

        @Override
        public void fetch(final FetchCallback callback) {
            cloudLoaded = false;
            // The runnable reads the field when it runs, so it uses the callback of the most
            // recent fetch call.
            this.callback = callback;
            TaskRunner.create()
                    .runnable(new Runnable() {
                        @Override
                        public void run() {
                            // Connectivity is checked on the worker thread; when offline the cache
                            // path is taken, and that path itself ends with a cloud attempt.
                            if (ToastUtils.isConnected(BaseApplication.instance.getAppContext())) {
                                fetchFromCloud(HomePageFetcher.this.callback);
                            } else {
                                fetchFromCache(HomePageFetcher.this.callback);
                            }
                        }
                    })
                    .submit();
        }

        private void fetchFromAssets(final FetchCallback fetchCallback) {
            // The device is read before the task is queued, so the asset choice reflects the
            // device at call time.
            final BaseDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
            TaskRunner.create()
                    .runnable(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder Result = new StringBuilder();
                            BufferedReader reader = null;
                            try {
                                Context context = BaseApplication.instance.getAppContext();
                                AssetManager assetManager = context.getAssets();
                                // Only the exact type bluetooth_dma opens the dma asset, unlike
                                // getDeviceCacheKey, which uses startsWith. No device opens the
                                // none asset. Any other device opens nothing, and an empty result
                                // goes to onFetched, where it fails to parse.
                                if (currentDevice != null && "bluetooth_dma".equals(currentDevice.getType())) {
                                    reader = new BufferedReader(new InputStreamReader(assetManager.open(HOME_PAGE_DMA_ASSET)));
                                } else if (currentDevice == null) {
                                    reader = new BufferedReader(new InputStreamReader(assetManager.open(HOME_PAGE_NONE_ASSET)));
                                }
                                String s = null;
                                if (reader != null) {
                                    // readLine drops line breaks, so lines are joined without
                                    // them; JSON parsing does not need them.
                                    while ((s = reader.readLine()) != null) {
                                        Result.append(s);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Logger.t(TAG).e("fetchAsset:" + e.toString());
                            } finally {
                                try {
                                    if (reader != null) {
                                        reader.close();
                                    }
                                } catch (IOException e) {
                                    Logger.e(e, "get exception here");
                                }
                            }
                            // The asset text is delivered even after a read error, so the callback
                            // may get partial or empty text, and the cloud is still tried
                            // afterwards.
                            fetchCallback.onFetched(Result.toString());
                            //保底加载业务中台
                            fetchFromCloud(fetchCallback);
                        }
                    }).submit();
        }

        private void fetchFromCache(final FetchCallback fetchCallback) {
            try {
                TaskRunner.create()
                        .runnable(new Runnable() {
                            @Override
                            public void run() {
                                // The file name depends on the device when this runs. A dma device
                                // with product id 123 reads home_page_dma_123_v2.
                                String data = (String) CacheUtils.read(BaseApplication.instance.getAppContext(),
                                        "homepage", getCacheFileName(), 0L);
                                if (TextUtils.isEmpty(data)) {
                                    // 缓存为空,优先从asset加载
                                    fetchFromAssets(fetchCallback);
                                } else {
                                    // The cached page is shown first, then the cloud is asked for
                                    // a fresher copy.
                                    fetchCallback.onFetched(data);
                                    //保底加载业务中台
                                    fetchFromCloud(fetchCallback);
                                }
                            }
                        })
                        .submit();
            } catch (Throwable e) {
                // This catch only covers queuing the task; exceptions thrown inside the runnable
                // do not reach it.
                e.printStackTrace();
                Logger.t(TAG).e("fetchCache:" + e.toString());
                // 读取异常了,从asset加载
                fetchFromAssets(fetchCallback);
            }

        }

        private void fetchFromCloud(final FetchCallback fetchCallback) {
            NetworkRequest<String> request =
                    new NetworkRequest<String>(String.class, "https://home.example/app/v3/module/index", new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(final HttpResponse<String> response) {
                            cloudLoaded = true;
                            // Nothing is saved when onFetched returns false, so a response that
                            // does not parse into a page does not overwrite the cached copy.
                            if (fetchCallback.onFetched(response.getData())) {
                                saveToCache(response.getData());
                            }
                        }

                        @Override
                        public void onFail(int code, Throwable e) {
                            e.printStackTrace();
                            // Only the first failure since init falls back to the cache; later
                            // failures are only logged.
                            if (canFallbackToCache) {
                                canFallbackToCache = false;
                                fetchFromCache(fetchCallback);
                            }
                            Logger.t(TAG).d("fetchCloud onFail code:" + code + ",e:" + e.toString());
                        }
                    }) {
                        @Override
                        public String getUrl() {
                            return super.getUrl();
                        }
                    };
            // This is the request's own cache flag, separate from the page file written by
            // saveToCache.
            request.setShouldCache(true);
            HttpClient.getInstance().execute(request);
        }

        private void saveToCache(final String data) {
            TaskRunner.create()
                    .runnable(new Runnable() {
                        @Override
                        public void run() {
                            // Empty responses are skipped, so no empty cache file is written.
                            if (!TextUtils.isEmpty(data)) {
                                String fileName = getCacheFileName();
                                Logger.t(TAG).d("save::" + fileName);
                                CacheUtils.save(BaseApplication.instance.getAppContext(), data,
                                        "homepage", fileName);
                            }
                        }
                    })
                    .submit();
        }

        private String getCacheFileName() {
            // With no device this gives home_page_none_v2.
            return "home_page_" + getDeviceCacheKey() + "_v2";
        }

    }

    /**
     * Builds the device part of the cache file name. It gives none when there is no device or the
     * type is not a dma type, dma for a type starting with bluetooth_dma that has no product id,
     * and dma_<productId> otherwise. Example: type bluetooth_dma_x with product id 7 gives dma_7.
     */
    private String getDeviceCacheKey() {
        BaseDevice currDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currDevice == null) {
            return NONE_DEVICE_TYPE;
        }
        if (currDevice.getType().startsWith("bluetooth_dma")) {
            String productId = currDevice.getProductId();
            if (TextUtils.isEmpty(productId)) {
                return DMA_DEVICE_TYPE;
            } else {
                return DMA_DEVICE_TYPE + "_" + productId;
            }
        }
        return NONE_DEVICE_TYPE;
    }

    public Fragment getCurrentFragment() {
        return mFragment;
    }

    /**
     * Sticky, so the last MultiTabEvent posted before registration is delivered on register. Only
     * action 1 is handled, and position must be a valid index into tabInfo's list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMultiTabEvent(MultiTabEvent multiTabEvent) {
        if (multiTabEvent.action == 1) {
            int position = multiTabEvent.position;

            if (tabInfo != null) {
                ListInfo info = tabInfo.getList().get(position).getData();
                TransStatistics.recordTab(info.title);
                String id = info.id;
                // The first event only records a show. A later event with a different title
                // records the change with the numeric id and then a show. The same title records
                // nothing beyond recordTab.
                if (TextUtils.isEmpty(lastTitle)) {
                    TransStatistics.recordTabShow();
                    lastTitle = info.title;
                } else if (!TextUtils.equals(lastTitle, info.getTitle())) {
                    // Ids that are not numeric map to 0: "12" gives 12, while "a1" gives 0.
                    TransStatistics.recordTabChange(toIntSafe(id));
                    lastTitle = info.title;
                    TransStatistics.recordTabShow();
                }
            }
        }
    }

    private int toIntSafe(String id) {
        if (isNumeric(id)) {
            return Integer.parseInt(id);
        } else {
            return 0;
        }
    }

    private boolean isNumeric(String str){
        // Accepts an optional sign followed only by digits, so empty strings, spaces and decimals
        // do not match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabSelectEvent(MainTabSelectEvent event) {
        // Only react when the same main tab is selected again
        if (mIsFragmentVisible && TextUtils.equals(event.getFromTab().getName(), event.getToTab().getName())) {
            Fragment fragment = getCurrentFragment();
            // Reselection is passed on only to a child that implements Refreshable; any other
            // child is left alone.
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).onTabSelected();
            }
        }
    }
}
