/*
 * Ties the location SDK, the navigation SDK and the voice dialog client together in one
 * process-wide singleton. Location fixes arrive through the listener that init5 registers. Each
 * fix is checked by isValidLocation, kept as currentLocation, stored (province to prefs, the full
 * location to a cache on a background task) and passed on to two listener lists. Device connection
 * changes pick a one-shot or a 60-second location option and start or stop the client. Voice NLU
 * events resolve a destination, then either open map screens or build route plan nodes that
 * startNavigation hands to the navigator screen after a spoken summary. init5 must run before any
 * location call because it creates locationClient and sets appContext.
 */
package com.baidu.duer.superapp.map;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.find.MapFinder;
import com.baidu.duer.superapp.map.find.ui.TwsLocationData;
import com.baidu.duer.superapp.map.map.MapActivity;
import com.baidu.duer.superapp.map.navigation.CarNavigatorActivity;
import com.baidu.duer.superapp.map.navigation.NavigatorActivity;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.map.MapProvider;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNCruiserManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

import org.greenrobot.eventbus.EventBus;
import component.AppComponentHolder;
import lg.MapControlEvent;
import jg.LineEvent;
import jg.NavigationPoiEvent;
import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;
import log.Logger2;
import app.map.RouteDescriber;
import app.map.RouteMapHelper;
import router.Router2;
import app.task.Captain;
import app.util5.CacheStore;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class MapManager {
    public static final String TAG = "MapManager";

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    public static MapManager instance;
    /**
     * Static and set to true only in the navigation SDK's initSuccess callback; isNaviInitialized
     * and startCruise read it to decide whether initNavi must run first.
     */
    public static boolean naviSdkInitialized;

    /**
     * Read and written only through getMode and setMode here, stored with no range check.
     */
    public int mode;
    /**
     * Set by prepareDataDir to the app's files directory; initNavi passes it to the navigation SDK
     * together with mapDirName as the subfolder.
     */
    public String naviDataPath;
    public static String mapDirName = "map";
    public String province;

    /**
     * Spoken through the dialog client when navigation SDK init fails; the Chinese text says route
     * planning failed.
     */
    public static String failureMessage = "规划路径失败";

    public Context appContext;
    public LocationClient locationClient;
    public BDLocation currentLocation;
    /**
     * Reused and changed in place by each updateLocOption call, so settings from an earlier call
     * stay unless they are overwritten again.
     */
    public LocationClientOption onceLocOption = new LocationClientOption();
    /**
     * Filled by configureTrackingOption; because both option objects go to the same client,
     * whichever setLocOption call ran last is the one in force.
     */
    public LocationClientOption trackingLocOption = new LocationClientOption();
    /**
     * Only set and read through setRouting and isRouting; nothing else in this class consults it.
     */
    public boolean routing = false;

    /**
     * Volatile so a thread calling initSdk sees a true value written by another thread and skips
     * SDKInitializer.
     */
    public volatile boolean sdkInitialized;
    /**
     * Created on first recordLocation call and then reused; stopTracking does nothing while it is
     * still null.
     */
    public NavigationChoiceSkill locationRecorder;

    /**
     * Starts location for a "bluetooth_dma" device whose connection state equals 2, or for any
     * "general_watch" device whatever its state; every other device or state stops location.
     */
    public DeviceListener deviceConnectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (("bluetooth_dma".equals(device.getType())
                    && device.getConnectionState() == 2)
                    || "general_watch".equals(device.getType())) {
                updateLocOption(device);
                startLocate();
            } else {
                stopLocate();
            }
        }
    };

    /**
     * Copy-on-write so listeners can be added or removed while onReceiveLocation iterates; a
     * listener stays registered after it receives a fix until removeLocationListener is called.
     */
    public CopyOnWriteArrayList<BDAbstractLocationListener> locationListeners =
            new CopyOnWriteArrayList<>();
    /**
     * Receives the converted MapProvider.Location rather than the SDK object; each callback gets
     * its own clone, so one callback's changes never reach another or the cached copy.
     */
    public CopyOnWriteArrayList<MapProvider.LocationListener2> locationCallbacks =
            new CopyOnWriteArrayList<>();

    public MapFinder mapFinder = new MapFinder();

    public static MapManager getInstance() {
        if (instance == null) {
            synchronized (MapManager.class) {
                if (instance == null) {
                    instance = new MapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before startLocate, requestLocation, stopLocate or updateLocOption, which all use
     * locationClient. The client is built only when absent, but the SDK listener and device
     * listener are registered on each call.
     */
    public void init5(Context context) {
        this.appContext = context.getApplicationContext();
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
        }
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Invalid fixes, null included, are only logged; listeners are not notified and
                // nothing is cached.
                if (isValidLocation(bdLocation)) {
                    Logger2.tag(TAG).d("MapManager#onReceiveLocation SUCCESS#" + bdLocation);
                    MapManager.this.currentLocation = bdLocation;

                    String province = bdLocation.getProvince();
                    // Writes prefs only when the province is non-empty and differs from the last
                    // one, so repeated fixes inside one province cause a single write.
                    if (!TextUtils.isEmpty(province) && !TextUtils.equals(province,
                            MapManager.this.province)) {
                        MapManager.this.province = province;
                        // 存储省份信息
                        PrefsUtils.putDefaultPref(appContext, CACHE_SETTING_PROVINCE,
                                MapManager.this.province);
                    }

                    // Order is raw SDK listeners first, then the disk cache, then provider
                    // callbacks; cacheLocation only queues the write, so callbacks may run before
                    // the file is saved.
                    for (BDAbstractLocationListener locationListener : locationListeners) {
                        locationListener.onReceiveLocation(bdLocation);
                    }

                    MapProvider.Location location = toProviderLocation(bdLocation);
                    cacheLocation(location);

                    for (MapProvider.LocationListener2 callback : locationCallbacks) {
                        callback.onLocationChanged(location.clone());
                    }
                } else {
                    Logger2.tag(TAG).warn("MapManager#onReceiveLocation FAILED..");
                }
            }
        });
        // Links the location client's start and stop to device connection changes through
        // deviceConnectionListener.
        DeviceConnectionManager.getInstance().addDeviceListener(deviceConnectionListener);
        // Relies on appContext, which is set at the top of this method.
        registerUserPresentReceiver();
    }

    /**
     * Sets the BD09LL coordinate type, which matches the "bd09ll" requested in both location
     * options and the BD09LL reported to the dialog client.
     */
    public void initSdk(Context context) {
        if (sdkInitialized) {
            return;
        }
        SDKInitializer.initialize(context.getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        sdkInitialized = true;
    }

    /**
     * prepareDataDir runs first so naviDataPath is set before it is passed to init. On success the
     * flag is set and ttsCallback is installed before the caller is told; on failure
     * failureMessage is spoken, then the error code is handed on. callback may be null. The auth
     * and start events are ignored.
     */
    public void initNavi(final NaviInitCallback callback) {
        prepareDataDir(BaseApplication.Companion.getAppContext());
        BaiduNaviManagerFactory.getBaiduNaviManager().init(BaseApplication.Companion.getAppContext(),
                naviDataPath, mapDirName, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int i, String s) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        Logger2.tag(TAG).d("Car Navigator SDK version::"
                                + BaiduNaviManagerFactory.getBaiduNaviManager().getSDKVersion());
                        naviSdkInitialized = true;
                        BaiduNaviManagerFactory.getTTSManager().initTTS(ttsCallback);
                        if (callback != null) {
                            callback.onInitSuccess();
                        }
                    }

                    @Override
                    public void initFailed(int i) {
                        AppComponentHolder.getInstance().getDialogClient().speakRequest(failureMessage);
                        if (callback != null) {
                            callback.onInitFailed(i);
                        }
                    }
                });
    }

    /**
     * Points naviDataPath at the files directory and creates the map subfolder only when it does
     * not exist yet; an exception during creation is logged and not rethrown.
     */
    public final void prepareDataDir(Context context) {
        naviDataPath = context.getFilesDir().toString();
        File subFile = new File(naviDataPath, mapDirName);
        if (!subFile.exists()) {
            try {
                subFile.mkdirs();
            } catch (Exception e) {
                Logger2.error(e, "get exception here");
            }
        }
    }

    /**
     * Accepts only GPS, network and offline fix types, so any other type, such as an error code,
     * is treated the same as null.
     */
    public boolean isValidLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return false;
        }
        return bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation;
    }

    /**
     * Passes a null listener, so no new request is made; it returns currentLocation when valid,
     * otherwise null.
     */
    @Nullable
    public BDLocation getCurrentLocation() {
        return requestLocationWithListener(null);
    }

    /**
     * Reads the object that cacheLocation saves under "cache_location"; any exception while
     * reading or casting gives null.
     */
    public MapProvider.Location getCachedLocation() {
        try {
            return (MapProvider.Location)CacheStore.readObject(appContext, "cache_location");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The start node comes from the explicit origin, else currentLocation, else the disk cache.
     * When all three are missing the error is spoken and shown as a toast, and no navigation
     * starts. Passing points are filtered, then everything goes to startNavigation.
     */
    public void launchNavigator(final PoiData origin, final List<PoiData> passingPoints,
                                @NonNull final PoiData destination, @NonNull final Nlu nlu) {
        Logger2.tag(TAG).d("launchNavigator#" + origin + "::" + currentLocation);
        BNRoutePlanNode planNode;
        if (origin != null) {
            planNode = new BNRoutePlanNode(origin.longitude, origin.latitude, origin.title,
                    origin.name, 3);
        } else {
            if (currentLocation == null) {
                MapProvider.Location cachedLocation = getCachedLocation();
                Logger2.tag(TAG).d("launchNavigator#Cache##" + cachedLocation);
                if (cachedLocation == null) {
                    AppComponentHolder.getInstance().getDialogClient()
                            .speakRequest(appContext.getResources().getString(R.string.map_locate_error));
                    SystemUtils.showShortToast(appContext,
                            appContext.getResources().getString(R.string.map_locate_error));
                    return;
                }
                // The cached fallback is labelled with the Chinese phrase for current location,
                // the same label used when the live fix is used.
                planNode =
                        new BNRoutePlanNode(cachedLocation.longitude, cachedLocation.latitude, "当前位置",
                                null, 3);
            } else {
                planNode = new BNRoutePlanNode(currentLocation.getLongitude(),
                        currentLocation.getLatitude(), "当前位置", null,
                        3);
            }
        }
        BNRoutePlanNode endNode = new BNRoutePlanNode(destination.longitude, destination.latitude,
                destination.title, destination.name, 3);

        // Stays null when no passing points are given, and startNavigation then builds a plan of
        // only start and end.
        List<BNRoutePlanNode> dynamicNodes = null;
        if (passingPoints != null) {
            dynamicNodes = new ArrayList<>();
            int i = 0;
            for (PoiData poiData : passingPoints) {
                // i counts only accepted points, so at most three are kept. Example: five points
                // where the second has latitude 0 give the first, third and fourth.
                if (i > 2) {
                    break;
                }
                // A point is skipped when either coordinate is exactly 0, and skipped points do
                // not count toward the limit of three.
                if (poiData.longitude != 0 && poiData.latitude != 0) {
                    BNRoutePlanNode point = new BNRoutePlanNode(poiData.longitude, poiData.latitude,
                            poiData.title, poiData.name, 3);
                    dynamicNodes.add(point);
                    i++;
                }
            }
        }

        startNavigation(planNode, dynamicNodes, endNode, nlu);
    }

    /**
     * 启动导航页面，并播报路线规划摘要
     */
    public void startNavigation(@NonNull BNRoutePlanNode start,
                                List<BNRoutePlanNode> passingPoints,
                                @NonNull final BNRoutePlanNode end,
                                @NonNull final Nlu nlu) {
        // Plan order is start, then passing points in their given order, then end, which is the
        // order the navigator screen receives.
        ArrayList<BNRoutePlanNode> planNodes = new ArrayList<>();
        planNodes.add(start);
        if (passingPoints != null) {
            planNodes.addAll(passingPoints);
        }
        planNodes.add(end);
        // Falls back to the application context when no activity is tracked, so the navigator can
        // still be started from the background.
        Context activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity == null) {
            activity = appContext;
        }
        // The summary is spoken before the navigator screen starts, using the end node's name and
        // the unfiltered passing list.
        String planSummary = RouteDescriber.buildPlanSummary(end.getName(), passingPoints, nlu);
        AppComponentHolder.getInstance().getDialogClient().speakRequest(planSummary);
        NavigatorActivity.start(activity, planNodes, nlu);
    }

    /**
     * Looks only at the first destination; the home and company tags each send their own
     * statistics event, and any other destination sends none.
     */
    public final void reportHomeCompanyEvent(Nlu nlu) {
        if (nlu != null && nlu.destinations != null && nlu.destinations.size() > 0) {
            String dest = nlu.destinations.get(0);
            if (TextUtils.equals("TAG_HOME", dest)) {
                StatisticsUtil.onEvent("a0000100015");
            } else if (TextUtils.equals("TAG_COMPANY", dest)) {
                StatisticsUtil.onEvent("a0000100016");
            }
        }
    }

    public final void startCruiser() {
        Logger2.tag(TAG).d(
                "MapManager::startCruiser::" + BaiduNaviManagerFactory.getCruiserManager()
                        .isCruiserStarted());
        // Guarded so a running cruiser is not started again; the listener only logs the start.
        if (!BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager()
                    .startCruiser(BaseApplication.Companion.getAppContext(),
                            new IBNCruiserManager.ICruiserListener() {

                                @Override
                                public void onCruiserStart() {
                                    Logger2.tag(TAG).d("MapManager::startCruiser::onCruiserStart");
                                }
                            });
        }
    }

    public void stopCruiser() {
        // Does nothing when the cruiser is not running.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
            Logger2.tag(TAG).d("MapManager::stopCruiser");
        }
    }

    /**
     * Stops the SDK location monitor and sensors only when the navigation SDK is initialized, the
     * cruiser is off and the top activity is not CarNavigatorActivity; in every other case it
     * returns without effect.
     */
    public void stopNaviMonitor() {
        Activity topActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (MapManager.getInstance().isNaviInitialized()
                && !BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()
                && !(topActivity instanceof CarNavigatorActivity)) {
            BaiduNaviManagerFactory.getBaiduNaviManager().stopLocationMonitor();
            BaiduNaviManagerFactory.getBaiduNaviManager().uninitSensor();
        }
    }

    public boolean isNaviInitialized() {
        return naviSdkInitialized;
    }

    public void registerLocationHandler() {
        // Gives the dialog client a position on demand: the in-memory fix first, then the disk
        // cache, then 0 or an empty string. enable always returns true.
        AppComponentHolder.getInstance().getDialogClient().setLocationHandler(new Location.LocationHandler() {
            @Override
            public boolean enable() {
                return true;
            }

            @Override
            public Location.EGeoCoordinateSystem getGeoCoordinateSystem() {
                return Location.EGeoCoordinateSystem.BD09LL;
            }

            @Override
            public double getLongitude() {
                // No validity check is needed because currentLocation only ever holds validated
                // fixes; when it is null, each call reads the disk cache again.
                if (currentLocation != null) {
                    return currentLocation.getLongitude();
                }
                MapProvider.Location cachedLocation = getCachedLocation();
                return cachedLocation == null ? 0 : cachedLocation.longitude;
            }

            @Override
            public double getLatitude() {
                if (currentLocation != null) {
                    return currentLocation.getLatitude();
                }
                MapProvider.Location cachedLocation = getCachedLocation();
                return cachedLocation == null ? 0 : cachedLocation.latitude;
            }

            @Override
            public String getCity() {
                if (currentLocation != null) {
                    return currentLocation.getCity();
                }
                MapProvider.Location cachedLocation = getCachedLocation();
                return cachedLocation == null ? "" : cachedLocation.city;
            }
        });
    }

    /**
     * Prefs key for the last province seen, written only when the province changes.
     */
    private static final String CACHE_SETTING_PROVINCE = "key_setting_province";

    /**
     * Prefs key that records whether the speed-camera prompt has already been spoken once.
     */
    private static final String CACHE_CRUISER_TTS_PLAYED = "key_map_cruiser_tts_played";

    /**
     * Static player the navigation SDK uses for speech (installed in initNavi), which sends text
     * to the dialog client instead of an own TTS engine. Most methods are no-ops or fixed returns.
     */
    public static IBNTTSManager.IBNOuterTTSPlayerCallback ttsCallback =
            new IBNTTSManager.IBNOuterTTSPlayerCallback() {

        @Override
        public int playTTSText(String s, String s1, int i, String s2) {
            // Nothing is spoken during a phone call.
            if (SystemUtils.isInCall(BaseApplication.Companion.getAppContext())) {
                return 0;
            }

            // Text containing the Chinese phrase for navigation ended is dropped.
            if (s != null && s.contains("导航结束")) {
                return 0;
            }
            // The Chinese speed-camera detection prompt is spoken once: the first time sets the
            // pref flag, and later calls return 0. Nothing in this class clears the flag.
            if (s != null && s.contains("正在为您探测电子眼")) {
                if (PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(),
                        CACHE_CRUISER_TTS_PLAYED, false)) {
                    return 0;
                }
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(),
                        CACHE_CRUISER_TTS_PLAYED, true);
            }

            AppComponentHolder.getInstance().getDialogClient().speakRequest(s);
            return 1;
        }

        @Override
        public int playXDTTSText(int i, String s, String s1, int i1, String s2) {
            return 0;
        }

        @Override
        public int playAudio(String s, IBNTTSPlayerListener.a_2 audioListener) {
            return 0;
        }

        @Override
        public int getTTSState() {
            if (AppComponentHolder.getInstance().getDialogClient().getDialogState()
                    == IDialogStateListener.DialogState.SPEAKING) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public int cancelAudio() {
            return 0;
        }

        @Override
        public void stopTTS() {
        }

        @Override
        public void pauseTTS() {
        }

        @Override
        public void resumeTTS() {
        }

        @Override
        public boolean hasInitialized() {
            return true;
        }

        @Override
        public void initTTSPlayer() {
        }

        @Override
        public void releaseTTSPlayer() {
        }

        @Override
        public void phoneHangUp() {
        }

        @Override
        public void phoneCalling() {
        }
    };


    /**
     * Same effect as a matching connection change: set the option for this device, then start the
     * client.
     */
    public void onDeviceReady(BaseDevice device) {
        updateLocOption(device);
        startLocate();
    }

    /**
     * Identical to onDeviceReady.
     */
    public void onDeviceConnected(BaseDevice device) {
        updateLocOption(device);
        startLocate();
    }

    public void onDestroy() {

    }

    public int getMode() {
        return mode;
    }

    /**
     * Passes straight through to MapFinder, which owns all finder state.
     */
    public TwsLocationData findTwsLocation(String address) {
        return mapFinder.getTwsLocation(address);
    }

    /**
     * Passes straight through to MapFinder's background handling.
     */
    public void stopFinding() {
        mapFinder.onAppToBackground();
    }

    public void onTwsActivated(TwsActivatedChangedEvent event) {
        mapFinder.onTwsActivatedChanged(event);
    }

    public void onFinderDeviceChanged(BaseDevice connectedDevice) {
        mapFinder.onTwsConnectionChanged(connectedDevice);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Routes a voice navigation request. A null nlu is ignored. Home and company tags are turned
     * into saved addresses first. A bus request then opens the map screen; route search either
     * starts the navigator or shows the route; traffic, distance and duration queries open the map
     * with render data; a current-location query is answered by voice. Any other action is posted
     * as a MapControlEvent on EventBus.
     */
    public void handleNavigationLine(LineEvent event) {
        if (event.payload.nlu == null) {
            return;
        }
        Context activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity == null) {
            activity = appContext;
        }
        if (event.payload.nlu.destinations != null && !event.payload.nlu.destinations.isEmpty()) {
            String dest = event.payload.nlu.destinations.get(0);
            // 目的地为家或公司时，如果还没有设置地址，需要先设置地址
            PoiData poiData = null;
            // When no home address is saved, the user is prompted and SetAddressActivity opens
            // with type 0, and routing stops here.
            if ("TAG_HOME".equals(dest)) {
                poiData = RouteMapHelper.getHomeAddress(appContext);
                if (poiData == null) {
                    AppComponentHolder.getInstance().getDialogClient().speakRequest("请先设置家庭地址");
                    Router2.getInstance()
                            .build("/map/SetAddressActivity")
                            .withInt("type", 0)
                            .navigate();
                    return;
                }

                // A saved home address replaces whatever destination the payload carried.
                event.payload.destination = poiData;
            } else if ("TAG_COMPANY".equals(dest)) {
                poiData = RouteMapHelper.getCompanyAddress(appContext);
                // Company uses the same flow with type 1 for the address screen.
                if (poiData == null) {
                    AppComponentHolder.getInstance().getDialogClient().speakRequest("请先设置公司地址");
                    Router2.getInstance()
                            .build("/map/SetAddressActivity")
                            .withInt("type", 1)
                            .navigate();
                    return;
                }

                event.payload.destination = poiData;
            }

            if (event.payload.destination == null) {
                event.payload.destination = poiData;
            }
        }

        // Travel mode is checked before action, so a bus request never reaches launchNavigator,
        // even when the action is ROUTE_SEARCH.
        if ("BUS".equals(event.payload.nlu.travelMode) && event.payload.destination != null) {
            MapActivity.startActivity(activity, event.payload.nlu, event.payload.origin,
                    event.payload.destination, null);
            return;
        }
        if ("ROUTE_SEARCH".equals(event.payload.nlu.action) && event.payload.destination != null) {
            // Navigation starts directly only when the origin is missing or titled with the
            // current-location string; any other named origin shows the route on the map screen
            // instead.
            if (event.payload.origin == null || (event.payload.origin != null
                    && appContext.getResources().getString(R.string.map_current_location).equals(
                    event.payload.origin.title))) {
                reportHomeCompanyEvent(event.payload.nlu);
                launchNavigator(event.payload.origin, event.payload.passingPoints, event.payload.destination,
                        event.payload.nlu);
                // Closes the map screen when it is the tracked top activity, after the navigator
                // has been launched.
                if (activity instanceof MapActivity) {
                    ((MapActivity) activity).finish();
                }
            } else {
                MapActivity.startActivity(activity, event.payload.nlu, event.payload.origin,
                        event.payload.destination,
                        event.payload.passingPoints, null);
            }
        } else if ("SEARCH_TRAFFIC_CONDITION".equals(event.payload.nlu.action)
                || "SEARCH_DISTANCE".equals(event.payload.nlu.action)
                || "SEARCH_DURATION".equals(event.payload.nlu.action)) {
            MapActivity.startActivity(activity, event.payload.nlu, event.payload.origin, event.payload.destination,
                    event.payload.renderMapSdkData);
        } else if ("SEARCH_CURRENT_LOCATION".equals(event.payload.nlu.action)) {
            // Answers from the last valid fix without requesting a new one, then opens the map
            // screen in either case.
            if (currentLocation != null) {
                AppComponentHolder.getInstance().getDialogClient()
                        .speakRequest("您位于" + currentLocation.getAddrStr());
            } else {
                AppComponentHolder.getInstance().getDialogClient()
                        .speakRequest(appContext.getResources().getString(R.string.map_locate_error));
            }
            MapActivity.startActivity(activity);
        } else {
            EventBus.getDefault().post(new MapControlEvent(event.payload.nlu.action));
        }
    }

    public void handlePoiList(NavigationPoiEvent event) {
        // A null or empty POI list opens nothing.
        if (event.payload.poiList != null && !event.payload.poiList.isEmpty()) {
            Context activity = ActivityLifecycleManager.getInstance().getLastActivity();
            if (activity == null) {
                activity = appContext;
            }
            MapActivity.startActivity(activity, event.payload.nlu, event.payload.poiList);
        }
    }

    public void handleGuide(ResumeNavigatorEvent event) {
        Context activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity == null) {
            activity = appContext;
        }
        MapActivity.startActivity(activity);
        // The guide text comes from the resources of the chosen context, which may be the
        // application context.
        AppComponentHolder.getInstance().getDialogClient()
                .speakRequest(activity.getResources().getString(R.string.map_guide));
    }

    /**
     * Registers on appContext, so init5 must have set it. On each screen unlock, location is
     * started again only when there is no valid fix.
     */
    public final void registerUserPresentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    if (!isValidLocation(currentLocation)) {
                        Logger2.tag(TAG).info("mCurrentLocation is inValidate & update!");
                        startLocate();
                    }
                }
            }
        }, intentFilter);
    }


    /**
     * Needs coarse location permission; without it the call only logs. It does not start the
     * client, so a result depends on the client already running.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger2.tag(TAG).d(
                    "requestLocation:: return ,because no ACCESS_COARSE_LOCATION permission");
            return;
        }
        locationClient.requestLocation();
    }

    @Nullable
    public BDLocation requestLocationWithListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            locationListeners.add(listener);
            requestLocation();
        }
        return isValidLocation(currentLocation) ? currentLocation : null;
    }

    /**
     * Same as requestLocationWithListener but without returning the current fix.
     */
    public void addLocationListener(@NotNull BDAbstractLocationListener listener) {
        locationListeners.add(listener);
        requestLocation();
    }

    /**
     * Registers without sending a request, so the listener waits for whatever fix comes next.
     */
    public void addLocationListenerOnly(BDAbstractLocationListener listener) {
        locationListeners.add(listener);
    }

    public void removeLocationListener(BDAbstractLocationListener listener) {
        locationListeners.remove(listener);
    }

    public void addLocationCallback(MapProvider.LocationListener2 callback) {
        locationCallbacks.add(callback);
    }

    public void removeLocationCallback(MapProvider.LocationListener2 callback) {
        locationCallbacks.remove(callback);
    }


    /**
     * Needs coarse location permission; without it the client is not started.
     */
    public void startLocate() {
        Logger2.tag(TAG).d("MapManager#startLocate");
        if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger2.tag(TAG).d("startLocate:: return ,because no ACCESS_COARSE_LOCATION permission");
            return;
        }
        locationClient.start();
    }

    public void stopLocate() {
        Logger2.tag(TAG).d("MapManager#stopLocate");
        // Stops only when the active option has a positive scan span. After a one-shot option
        // (scan span 0) the client is left running.
        if (locationClient.getLocOption().getScanSpan() > 0) {
            locationClient.stop();
        } else {
            Logger2.tag(TAG).d("MapManager#stopLocate return because one time location.");
        }
    }

    /**
     * GPS, bd09ll coordinates and address lookup are set first. An online device then gets a
     * one-shot battery-saving request with GPS off again, and a debuggable build also turns on
     * simulated GPS. An offline or unknown device gets a fix every 60,000 ms in high-accuracy
     * mode.
     */
    public final void updateLocOption(BaseDevice device) {
        onceLocOption.setOpenGps(true);
        onceLocOption.setCoorType("bd09ll");
        onceLocOption.setIsNeedAddress(true);
        if (Skeleton.getInstance().generateServiceInstance(DeviceManager.class)
                .isDeviceOnline(device)) {
            onceLocOption.setScanSpan(0);
            onceLocOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            onceLocOption.setOpenGps(false);
            if (SystemUtils.isDebuggable()) {
                // Because the option object is reused, simulated GPS stays on for later calls once
                // it has been set here.
                onceLocOption.setEnableSimulateGps(true);
            }
        } else {
            onceLocOption.setScanSpan(60 * 1000);
            onceLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        }
        locationClient.setLocOption(onceLocOption);
    }

    /**
     * One-shot high-accuracy request with GPS used only when autoDemo is true. It replaces the
     * device option on the client, so a later stopLocate sees scan span 0 and leaves the client
     * running.
     */
    public void configureTrackingOption(boolean autoDemo) {
        trackingLocOption.setCoorType("bd09ll");
        trackingLocOption.setIsNeedAddress(true);
        trackingLocOption.setScanSpan(0);
        trackingLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        trackingLocOption.setOpenGps(autoDemo);
        locationClient.setLocOption(trackingLocOption);
    }

    /**
     * Reuses one recorder; each call sets the choices again before start.
     */
    public void recordLocation(int fromNodeId, int type) {
        if (locationRecorder == null) {
            locationRecorder = new NavigationChoiceSkill();
        }
        locationRecorder.setChoices(fromNodeId, type);
        locationRecorder.start();
    }

    public void stopTracking() {
        if (locationRecorder != null) {
            locationRecorder.stop();
        }
    }

    /**
     * The write runs as a task submitted to Captain, so the caller never blocks. The object saved
     * is the same instance passed in, not a clone.
     */
    public final void cacheLocation(final MapProvider.Location location) {
        Captain.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                Logger2.tag(TAG).d("cacheLocation::" + String.valueOf(location));
                CacheStore.saveObject(appContext, location, "cache_location");
            }
        }).execute();
    }

    public boolean isRouting() {
        return routing;
    }

    public void setRouting(boolean routing) {
        this.routing = routing;
    }


    /**
     * Copies time, radius, coordinates, type and address fields; any other field of
     * MapProvider.Location keeps its default.
     */
    public MapProvider.Location toProviderLocation(BDLocation bdLocation) {
        MapProvider.Location location = new MapProvider.Location();
        location.time = bdLocation.getTime();
        location.radius = bdLocation.getRadius();
        location.latitude = bdLocation.getLatitude();
        location.longitude = bdLocation.getLongitude();
        location.locType = bdLocation.getLocType();
        location.addrStr = bdLocation.getAddrStr();
        location.countryCode = bdLocation.getCountryCode();
        location.country = bdLocation.getCountry();
        location.cityCode = bdLocation.getCityCode();
        location.city = bdLocation.getCity();
        location.province = bdLocation.getProvince();
        return location;
    }

    /**
     * Starts the cruiser at once when the navigation SDK is ready, otherwise only after initNavi
     * succeeds. On failure the cruiser is not started, though initNavi still speaks its failure
     * message.
     */
    public void startCruise() {
        if (naviSdkInitialized) {
            startCruiser();
        } else {
            MapManager.getInstance().initNavi(new NaviInitCallback() {
                @Override
                public void onInitSuccess() {
                    startCruiser();
                }

                @Override
                public void onInitFailed(int errorCode) {
                    // do nothing.
                }
            });
        }
    }

    /**
     * Stops without navigating when either end node or its location is missing. endName labels the
     * start node and endPoint the end node. With isUseWayPoint set, the route's own geometry is
     * sampled as via points.
     */
    public void navigateRouteLine(String endName, String endPoint,
                                  DrivingRouteLine routeLine, Nlu nlu,
                                  boolean isUseWayPoint) {
        RouteNode startRouteNode = routeLine.getStarting();
        RouteNode endRouteNode = routeLine.getTerminal();
        if (startRouteNode == null || endRouteNode == null
                || startRouteNode.getLocation() == null
                || endRouteNode.getLocation() == null) {
            return;
        }
        BNRoutePlanNode startNode =
                new BNRoutePlanNode(startRouteNode.getLocation().longitude,
                        startRouteNode.getLocation().latitude,
                        endName, null,
                        3);
        BNRoutePlanNode endNode =
                new BNRoutePlanNode(endRouteNode.getLocation().longitude,
                        endRouteNode.getLocation().latitude,
                        endPoint, null,
                        3);

        List<BNRoutePlanNode> points = null;
        if (isUseWayPoint) {
            points = new ArrayList<>();
            int stepCount = routeLine.getAllStep().size();
            // Under three steps, each step gives its middle waypoint at index size / 2; for a step
            // with 5 waypoints that is index 2. Every chosen step needs at least one waypoint, or
            // get throws.
            if (stepCount < 3) {
                for (DrivingRouteLine.DrivingStep drivingStep : routeLine.getAllStep()) {
                    BNRoutePlanNode point = new BNRoutePlanNode(
                            drivingStep.getWayPoints()
                                    .get(drivingStep.getWayPoints().size() / 2).longitude,
                            drivingStep.getWayPoints()
                                    .get(drivingStep.getWayPoints().size() / 2).latitude, "",
                            null,
                            3);
                    points.add(point);
                }
            } else {
                //取1/4处路段的中间点做为途经点
                DrivingRouteLine.DrivingStep drivingStepFir = routeLine.getAllStep()
                        .get(stepCount / 4);
                BNRoutePlanNode pointFir = new BNRoutePlanNode(
                        drivingStepFir.getWayPoints()
                                .get(drivingStepFir.getWayPoints().size() / 2).longitude,
                        drivingStepFir.getWayPoints()
                                .get(drivingStepFir.getWayPoints().size() / 2).latitude, "",
                        null, 3);
                points.add(pointFir);
                //取中间路段的中间点做为途经点
                DrivingRouteLine.DrivingStep drivingStepMid = routeLine.getAllStep()
                        .get(stepCount / 2);
                BNRoutePlanNode pointMid = new BNRoutePlanNode(
                        drivingStepMid.getWayPoints()
                                .get(drivingStepMid.getWayPoints().size() / 2).longitude,
                        drivingStepMid.getWayPoints()
                                .get(drivingStepMid.getWayPoints().size() / 2).latitude, "", null,
                        3);
                points.add(pointMid);
                //取3/4处路段的中间点做为途经点
                DrivingRouteLine.DrivingStep drivingStepLast = routeLine.getAllStep()
                        .get(3 * stepCount / 4);
                BNRoutePlanNode pointLast = new BNRoutePlanNode(
                        drivingStepLast.getWayPoints()
                                .get(drivingStepLast.getWayPoints().size() / 2).longitude,
                        drivingStepLast.getWayPoints()
                                .get(drivingStepLast.getWayPoints().size() / 2).latitude, "", null,
                        3);
                points.add(pointLast);
            }
        }

        startNavigation(startNode, points, endNode, nlu);
    }

    /**
     * Sends no via points, so the plan has only start and end.
     */
    public void navigateRouteLineDefault(String endName, String endPoint,
                                  DrivingRouteLine routeLine, Nlu nlu) {
        navigateRouteLine(endName, endPoint, routeLine, nlu , false);
    }

    /**
     * Told once, after navigation SDK init either succeeds or fails.
     */
    public interface NaviInitCallback {
        void onInitSuccess();

        void onInitFailed(int errorCode);
    }

    /**
     * Six int constants from 0 to 5, grouped under the State annotation; source retention means
     * only lint and the IDE check it, and it is gone at runtime.
     */
    public static class MapState {
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;

        @IntDef(flag = true, value = {
                STATE_0,
                STATE_1,
                STATE_2,
                STATE_3,
                STATE_4,
                STATE_5,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface State {

        }
    }

}
