/*
 * Turns app URLs with the xiaoduapp scheme into page launches. openUrl checks the scheme, then
 * sends the open_local_page host to openLocalPage, sends the open_flutter_page host to
 * openFlutterPage, and passes any other host to UrlRouter.handle. Local URLs are looked up whole,
 * query included, in a fixed table of native routes and opened through Router2, falling back to
 * UrlRouter. Flutter pages are opened through FlutterBoost by the name in the page query
 * parameter, and clock pages get the selected device's ids added. The fragment builders and
 * openFlutterPage call ensureFlutterInitialized first, so FlutterBoost is set up before it is
 * used.
 */
package com.baidu.duer.superapp.flutter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import router.Router2
import io.flutter.embedding.android.RenderMode
import com.baidu.android.skeleton.module.ModuleRegistry
import router.UrlRouter

object FlutterRouter {
    const val SCHEME = "xiaoduapp"
    const val FLUTTER_PAGE_HOST = "open_flutter_page"
    const val LOCAL_PAGE_HOST = "open_local_page"
    /**
     * Names of Flutter pages. Here they are only handed out by getFlutterPageNames, and the
     * routing below never checks a page against this list.
     */
    private val flutterPageNames = listOf(
        "ParentSettings",
        "DuerCommunityDetail",
        "DuerCommunityHome",
        "DuerCommunityHomeNew",
        "DuerCommunityMine",
        "DuerCommunityPublish",
        "DuerCommunityTopic",
        "SpeakerSettingsMain",
        "VolumeSettingWidget",
        "BluetoothSettingWidget",
        "RouterTestList",
        "RouterHomePage",
        "ChildProtectedDeviceListPage",
        "RouterSmartCheck",
        "RouterMeshManage",
        "RouterSetting",
        "RouterScanResult",
        "RouterSearchDevice",
        "HiChatConversationList",
        "HiChatConversation",
        "AddDeviceMainPage",
        "SearchDeviceMainPage",
        "DeviceListMainPage",
        "HiChatWatchMain",
        "OobeCommonPage",
        "HomeBroadcastPage",
        "PeldeLinStudyReportPage",
        "HttpProxyPage",
    )
    /**
     * Pages that need a target device: isClockPage matches against this list, and openFlutterPage
     * then fills in clientId and deviceId. SpeakerSettingsMain is in both lists.
     */
    private val clockPageNames = listOf(
        "SpeakerSettingsMain",
        "ClockNightModeSettingWidget",
        "TimekeeperSetting",
        "ConcentrationDetect",
        "ClockSettingPage",
    )
    /**
     * Keys are complete URLs, so a match in openLocalPage needs the exact query string; an extra
     * parameter or a different parameter order misses and falls through to UrlRouter. Several keys
     * share one target, for example bindDevice, firmwareUpgrade and TimekeeperSetting all go to
     * SpeakerActivity, and the URL itself is not passed to the target.
     */
    private val localPageRoutes = mapOf(
        "$SCHEME://${LOCAL_PAGE_HOST}?page=bindDevice" to "/xiaoduspeaker/SpeakerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=firmwareUpgrade" to "/xiaoduspeaker/SpeakerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=UnlockMode" to "/childmode/UnlockModeActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=wakeWordSetting" to "/show/WakeWordSettingActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=PersonalInfoSetting" to "/settings/PersonalInfoManagerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=inviteUser" to "/member/CircleInviteUserActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=inviteDevice" to "/member/CircleInviteDeviceActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=TimekeeperSetting" to "/xiaoduspeaker/SpeakerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=PasswordInput" to "/childmode/PasswordActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=soundSetting" to "/show/ShowSoundSettingActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=elderModeSetting" to "/show/ElderModeSettingActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=autoWatchMenu" to "/xiaoyu/AutoObserverSettingActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=powerOffTimeSetting" to "/childmode/AutoPowerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=BlacklistManager" to "/contacts/BlacklistManagerActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=ImageVideoAlbumSelect" to "/album/ImageVideoAlbumSelectActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=FaceCaptureHelperActivity" to "/face/FaceCaptureHelperActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=soldaRexAuthNetDisk" to "/netdisk/NetdiskGuideActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=InviteUserJoinBabySpace" to "/raisechildassistant/SoldaRexAssistantHelperActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=UnlockByPassword" to "/childmode/PasswordUnlockActivity",
        "$SCHEME://${LOCAL_PAGE_HOST}?page=widgetSetting" to "/app/SmallWidgetManagement",
    )

    @JvmStatic
    fun buildFlutterUrl(page: String): String {
        return Uri.Builder()
            .scheme(SCHEME)
            .authority(FLUTTER_PAGE_HOST)
            .appendQueryParameter("page", page)
            .toString()
    }

    @JvmStatic
    fun createDialogFragment(page: String, params: HashMap<String, Any?>? = null): SplashFlutterDialogFragment {
        // The fragment builders need FlutterBoost set up before they create a page, so
        // initialization comes first.
        ensureFlutterInitialized()
        return SplashFlutterDialogFragment.createInstance(page, params)
    }

    @JvmStatic
    fun createSplashFragment(page: String, params: Map<String, Any?>? = null): SplashFlutterFragment {
        ensureFlutterInitialized()
        // Uses FlutterBoost's cached engine; texture render mode draws into a TextureView rather
        // than a SurfaceView.
        return FlutterBoostFragment
            .CachedEngineFragmentBuilder(SplashFlutterFragment::class.java)
            .url(page)
            .apply {
                params?.let {
                    // Null values are dropped here, so a key mapped to null reaches the Flutter
                    // page as absent.
                    urlParams(it.toNonNullHashMap())
                }
                renderMode(RenderMode.texture)
            }
            .build()
    }

    @JvmStatic
    fun createNestedSplashFragment(page: String, params: Map<String, Any?>? = null): NestedSplashFlutterFragment {
        ensureFlutterInitialized()
        return FlutterBoostFragment
            .CachedEngineFragmentBuilder(NestedSplashFlutterFragment::class.java)
            .url(page)
            .apply {
                params?.let {
                    urlParams(it.toNonNullHashMap())
                }
                renderMode(RenderMode.texture)
            }
            .build<NestedSplashFlutterFragment>()
            .apply {
                // Unlike createSplashFragment, the nested variant also records the page name as
                // channelKey on the built fragment.
                channelKey = page
            }
    }

    /**
     * Sets up FlutterBoost lazily when FlutterModule reports it is not enabled. It uses the first
     * FlutterModule registered in ModuleRegistry, with the application context. If no such module
     * is registered, the call does nothing.
     */
    private fun ensureFlutterInitialized() {
        if (!FlutterModule.isEnabled()) {
            ModuleRegistry.getInstance().modules
                .filterIsInstance<FlutterModule>()
                .firstOrNull()
                ?.setupFlutterBoost(BaseApplication.getAppContext())
        }
    }

    @JvmStatic
    fun getFlutterPageNames(): List<String> {
        return flutterPageNames
    }

    @JvmStatic
    fun getClockPageNames(): List<String> {
        return clockPageNames
    }

    @JvmStatic
    fun isClockPage(page: String?): Boolean {
        // Compares with TextUtils.equals, so a null page gives false instead of throwing.
        return clockPageNames.any { TextUtils.equals(page, it) }
    }

    @JvmStatic
    fun openFlutterPage(url: String, params: Map<String, Any?>? = null) {
        ensureFlutterInitialized()
        // The page name comes from the page query parameter; a URL without one returns without
        // opening anything.
        val page = Uri.parse(url)?.getQueryParameter("page") ?: return
        // Caller-supplied ids win: if both keys are present, the map is sent as is, even for clock
        // pages. Only the presence of the keys is checked, so if their values are null,
        // toNonNullHashMap drops them and the page gets neither id.
        if (params != null && params.containsKey("clientId") && params.containsKey("deviceId")) {
            FlutterBoost.instance().open(page, params.toNonNullHashMap())
            return
        }
        // For a clock page, the ids of the selected device are filled in. Example: params
        // {deviceId: x} lacks clientId, so both clientId and deviceId are set from the selected
        // device, overwriting x.
        if (isClockPage(page)) {
            val currentDeviceInfo = DeviceConnectionManager.getInstance().selectedDevice
            val clientId = currentDeviceInfo?.clientId
            val deviceId = currentDeviceInfo?.sn
            // If no device is selected or either id is empty, the clock page still opens through
            // the last line, with only the caller's params.
            if (!clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
                val newParams = params?.toNonNullHashMap() ?: HashMap()
                newParams["clientId"] = clientId
                newParams["deviceId"] = deviceId
                FlutterBoost.instance().open(page, newParams.toNonNullHashMap())
                return
            }
        }
        // Null params stay null here rather than becoming an empty map.
        FlutterBoost.instance().open(page, params?.toNonNullHashMap())
    }

    @JvmStatic
    fun openLocalPage(context: Context, url: String, params: Map<String, Any?>? = null, requestCode: Int = 0): Boolean {
        // On an exact match this returns true whether or not the navigation succeeds; otherwise
        // the result is whatever UrlRouter.open returns.
        return if (localPageRoutes.containsKey(url)) {
            val actRoute = localPageRoutes[url]
            val postcard = Router2.getInstance()
                .build(actRoute)
                .with(params.toBundle())
            // Only an Activity context gets the request code, so a result can come back to that
            // Activity; other contexts navigate without one.
            if (context is Activity) {
                postcard.navigation(context, requestCode)
            } else {
                postcard.navigation()
            }
            true
        } else {
            UrlRouter.getInstance().open(url, params)
        }
    }

    /**
     * Opens a native page that a Flutter page asked for; false when no native page takes the URL.
     */
    @JvmStatic
    fun openNativePage(context: Context?, url: String, params: Map<String, Any?>? = null): Boolean {
        // A null context falls back to the application context, which is not an Activity, so the
        // page opens without a request code.
        return openLocalPage(context ?: BaseApplication.getAppContext(), url, params)
    }

    @JvmStatic
    fun openUrl(context: Context, url: String, params: Map<String, Any?>? = null, requestCode: Int = 0) {
        // Only the xiaoduapp scheme is handled; a URL with another scheme or no scheme returns
        // without doing anything.
        val uri = Uri.parse(url)
        if (SCHEME != uri.scheme) {
            return
        }
        // The two known hosts return early. Any other xiaoduapp host goes to UrlRouter.handle with
        // the URL only, so params and requestCode are not passed on.
        when (uri.authority) {
            LOCAL_PAGE_HOST -> {
                openLocalPage(context, url, params, requestCode)
                return
            }
            FLUTTER_PAGE_HOST -> {
                openFlutterPage(url, params)
                return
            }
        }
        UrlRouter.getInstance().handle(url)
    }

    /**
     * Copies only the listed types; a null value or any other type, such as a Set or a custom
     * object, is skipped without error. Lists and maps are stored as Serializable only when they
     * are an ArrayList or a HashMap; other implementations cast to null, so the key is stored with
     * a null value.
     */
    private fun Map<String, Any?>?.toBundle(): Bundle? {
        if (this == null) {
            return null
        }
        val bundle = Bundle()
        for (entry in entries) {
            val key = entry.key
            when (val v = entry.value) {
                is Int -> bundle.putInt(key, v)
                is Short -> bundle.putShort(key, v)
                is Long -> bundle.putLong(key, v)
                is Float -> bundle.putFloat(key, v)
                is Double -> bundle.putDouble(key, v)
                is Boolean -> bundle.putBoolean(key, v)
                is Char -> bundle.putChar(key, v)
                is Byte -> bundle.putByte(key, v)
                is String -> bundle.putString(key, v)

                is IntArray -> bundle.putIntArray(key, v)
                is ShortArray -> bundle.putShortArray(key, v)
                is LongArray -> bundle.putLongArray(key, v)
                is FloatArray -> bundle.putFloatArray(key, v)
                is DoubleArray -> bundle.putDoubleArray(key, v)
                is BooleanArray -> bundle.putBooleanArray(key, v)
                is CharArray -> bundle.putCharArray(key, v)
                is ByteArray -> bundle.putByteArray(key, v)

                is List<*> -> bundle.putSerializable(key, v as? ArrayList<*>)
                is Map<*, *> -> bundle.putSerializable(key, v as? HashMap<*, *>)
            }
        }
        return bundle
    }

    /**
     * Returns a new HashMap without the null-valued entries, matching the HashMap<String, Any>
     * given to urlParams and the open calls. Example: {a: 1, b: null} becomes {a: 1}.
     */
    private fun Map<String, Any?>.toNonNullHashMap(): HashMap<String, Any> =
        HashMap<String, Any>().also { map ->
            this.forEach {
                if (it.value != null) {
                    map[it.key] = it.value!!
                }
            }
        }
}
