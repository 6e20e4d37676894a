/*
 * Loads, merges and saves the device lists the app shows. A user's hardware device list lives in a
 * private files subfolder, and an IoT appliance list lives in default preferences. A
 * supported-device catalog and a display-device list are each taken from the cloud, a saved file
 * or bundled assets, with a fallback between them. Callers use the single instance from
 * getInstance, whose construction registers device type classes so a saved hardware list parses
 * back into typed subclasses. A successful cloud catalog fetch also stores the default bottom tab,
 * may post a community tab toast event, and saves the catalog for the next load.
 */
package com.baidu.duer.superapp.core.device.util

import android.text.TextUtils
import app.util5.DateUtils
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.event.UnderControlDevicesEvent
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.service.device.model.DisplayDeviceListBean
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean.BottomTab
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean.CommunityTabToast
import events.AppConfigUpdateEvent
import events.CommunityTabToastEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.request.JsonRequest
import app.request.NetworkConstants
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import account.AccountService
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * 设备列表的加载、合并与持久化工具
 */
class DeviceConnectionHelper private constructor() {

    /**
     * Maps type strings to BaseDevice subclasses; loadDeviceListFromStorage parses through it, and
     * registerDeviceType and getDeviceClassByType read or extend it.
     */
    private val mDeserializer: DeviceTypeRegistry = DeviceTypeRegistry()
    /**
     * Set on the first cloud catalog fetch that yields a parsed bean and never reset, so the toast
     * check runs at most once for this process-wide instance.
     */
    private var communityToastShown = false

    init {
        // Runs during construction, so the built-in types are registered before any load can parse
        // a saved list.
        registerDeviceTypes()
    }

    /**
     * 清除连接过的 iot 设备列表
     */
    fun clearIotApplianceList() {
        // After removal, loadIotApplianceList reads the empty default instead of a stored list.
        PrefsUtils.removeDefaultPref(BaseApplication.getAppContext(), "key_iot_list")
    }

    /**
     * Keeps a record of the first toast entry: its title, its img, lastTimes (the showings left)
     * and timestampAtSave (epoch millis). A record saved today for the same title and img gets
     * lastTimes lowered by one and a new timestamp. Otherwise, whether there is no record, a
     * different toast or an older day, a fresh record starts at displayTime. Example: displayTime
     * 3 stores 3, and the next two same-day calls store 2, then 1. A null toast or an empty list
     * writes nothing.
     */
    private fun saveCommunityTabToastToSp(communityTabToast: CommunityTabToast?) {
        Logger2.tag(TAG).log("saveCommunityTabToastToSp: displayTime: " + communityTabToast?.displayTime)
        val lastTabToastInfoJson = PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), "KEY_COMMUNITY_TAB_TOAST", "") as String

        // May yield null when nothing usable is stored; the null check in the match condition
        // below covers that.
        val lastTabToastInfoJson2 = JSON.parseObject(lastTabToastInfoJson)
        Logger2.tag(TAG).log("loadSupportedDeviceList:: lastTabToastInfoJson2$lastTabToastInfoJson2")
        if (communityTabToast != null && !communityTabToast.list.isNullOrEmpty()) {
            if (lastTabToastInfoJson2 != null&& lastTabToastInfoJson2.getString("title") == communityTabToast.list.first().title
                && lastTabToastInfoJson2.getString("img") == communityTabToast.list.first().img) {
                //比对成功
                val timestamp = lastTabToastInfoJson2.getString("timestampAtSave")
                // The timestamp was stored as a Long and comes back through getString, so it is
                // converted before the same-day test.
                if (DateUtils.isToday(timestamp.toLong())) {
                    val infoJson = JSONObject()
                    infoJson.put("title", communityTabToast.list.first().title)
                    infoJson.put("img",communityTabToast.list.first().img)
                    // getIntValue reads a missing lastTimes as 0.
                    infoJson.put("lastTimes", lastTabToastInfoJson2.getIntValue("lastTimes") - 1)
                    infoJson.put("timestampAtSave", System.currentTimeMillis())
                    PrefsUtils.putDefaultPref(
                        BaseApplication.getAppContext(),
                        "KEY_COMMUNITY_TAB_TOAST",
                        infoJson.toJSONString()
                    )
                    // Skips the reset write below, which would otherwise restore the full count.
                    return
                }

            }
            //更新
            val infoJson = JSONObject()
            infoJson.put("title", communityTabToast.list.first().title)
            infoJson.put("img",communityTabToast.list.first().img)
            infoJson.put("lastTimes", communityTabToast.displayTime)
            infoJson.put("timestampAtSave", System.currentTimeMillis())
            PrefsUtils.putDefaultPref(
                BaseApplication.getAppContext(),
                "KEY_COMMUNITY_TAB_TOAST",
                infoJson.toJSONString()
            )
        }

    }



    private fun saveDefaultHomeTabToSp(bottomTab: BottomTab?) {
        // An empty defaultSelected leaves the stored tab unchanged, so readDefaultBottomTab keeps
        // returning the previous value.
        if (bottomTab != null && !TextUtils.isEmpty(bottomTab.defaultSelected)) {
            Logger2.tag(TAG).log("saveDefaultHomeTabToSp: $bottomTab")
            saveDefaultBottomTab(bottomTab)
            // Posted only after the save, so subscribers that call readDefaultBottomTab see the
            // new tab.
            EventBus.getDefault().post(AppConfigUpdateEvent())
        }else {
            Logger2.tag(TAG).log("saveDefaultHomeTabToSp:null")
        }

    }



    /**
     * 将原生设备类型注册到序列化反序列化器里面
     */
    private fun registerDeviceTypes() {
        // Three built-in mappings; other modules can add more later through the public
        // registerDeviceType.
        registerDeviceType("", BaseDevice::class.java)
        registerDeviceType("bluetooth", BluetoothDevice::class.java)
        registerDeviceType("general", GeneralDevice::class.java)
    }

    /**
     * Synchronized on the instance together with loadDeviceListFromStorage. The JSON goes to the
     * temp file first, and only after a complete write does it replace the real file. A failure to
     * create or write the temp file returns early and leaves the previously saved list in place.
     */
    @Synchronized
    fun saveDeviceListToStorage(deviceList: List<BaseDevice>?) {
        Logger2.tag(TAG).log("saveDeviceListToStorage start")
        val dir: File = deviceDir
        val f = File(dir, DEVICE_LIST_NEW_TMP_FILE)
        // If the temp file is already there, FileOutputStream below truncates it, so stale content
        // never mixes with the new list.
        if (!f.exists()) {
            try {
                f.createNewFile()
            } catch (e: IOException) {
                Logger2.log(e, "get exception here")
                Logger2.tag(TAG).log("saveDeviceListToStorage create tmp file failed")
                return
            }
        }
        var out: BufferedWriter? = null
        try {
            // UTF-8 is set explicitly to match the reader in loadDeviceListFromStorage.
            out = BufferedWriter(OutputStreamWriter(FileOutputStream(f), "UTF-8"))
            out.write(JSON.toJSONString(deviceList))
            out.flush()
        } catch (e: IOException) {
            Logger2.log(e, "get exception here")
            Logger2.tag(TAG).log("saveDeviceListToStorage write tmp file failed")
            return
        } finally {
            // Runs on the early return from the catch as well, so the writer is closed on every
            // path.
            SystemUtils.closeAll(out)
        }
        val f2: File = File(dir, DEVICE_LIST_NEW_FILE)
        // The old file is deleted before the rename. If the process stops between the delete and
        // the rename, only the temp file remains, and loadDeviceListFromStorage renames it into
        // place.
        if (f2.exists()) {
            f2.delete()
        }
        f.renameTo(f2)
        Logger2.tag(TAG).log("saveDeviceListToStorage end")
    }

    /**
     * Overwrites the display list file directly, with no temp file, using the default charset that
     * loadDisplayListFromFile also reads with. Failures are only logged.
     */
    private fun saveDisplayListToStorage(bean: DisplayDeviceListBean) {
        Logger2.tag(TAG).log("saveDisplayListToStorage start")
        var out: BufferedWriter? = null
        val f: File = File(deviceDir, SUPPORTED_DISPLAY_LIST_FILE)
        try {
            out = BufferedWriter(OutputStreamWriter(FileOutputStream(f)))
            out.write(JSON.toJSONString(bean))
        } catch (e: Exception) {
            Logger2.tag(TAG).log("saveDisplayListToStorage:: failed")
        } finally {
            SystemUtils.closeAll(out)
        }
        Logger2.tag(TAG).log("saveDisplayListToStorage end")
    }

    /**
     * 持久化支持的设备列表数据
     */
    private fun saveSupportedDeviceListToStorage(bean: SupportedDeviceListBean) {
        // Written to the file named by the mutable companion field supportedDeviceListFileName,
        // which loadSupportedDeviceListFromFile also reads, so changing that field moves both the
        // save and the load.
        val json = JSON.toJSONString(bean)
        Logger2.tag(TAG).log("saveDeviceListToStorage start$json")
        var out: BufferedWriter? = null
        val f: File = File(deviceDir, supportedDeviceListFileName)
        try {
            out = BufferedWriter(OutputStreamWriter(FileOutputStream(f)))
            out.write(JSON.toJSONString(bean))
        } catch (e: Exception) {
            Logger2.tag(TAG).log("saveDeviceListToStorage:: failed")
        } finally {
            SystemUtils.closeAll(out)
        }
        Logger2.tag(TAG).log("saveDeviceListToStorage end")
    }








    /**
     * Stores the list as JSON, then posts UnderControlDevicesEvent with its underControlDevices,
     * or null when the list itself is null. Any exception is swallowed, and if the put throws the
     * event is not posted.
     */
    fun saveIotApplianceList(iotList: MyIotApplianceListPayload?) {
        try {
            PrefsUtils.putDefaultPref(
                BaseApplication.getAppContext(),
                "key_iot_list",
                JSON.toJSONString(iotList)
            )
            EventBus.getDefault().post(UnderControlDevicesEvent(iotList?.underControlDevices));
        } catch (e: Exception) {
        }
    }

    /**
     * 清除类型包含 general 的设备的产品 id
     * @param myDeviceList 设备列表
     */
    private fun clearGeneralDeviceProductIds(myDeviceList:List<BaseDevice>) {
        for (currentDevice in myDeviceList) {
            val deviceType = currentDevice.getType()
            if (deviceType != null) {
                // Uses a substring test rather than equality, so any type string containing
                // general has its product id cleared in place.
                if (deviceType.contains("general")) {
                    currentDevice.setProductId(null)
                }
            }

        }
    }

    /**
     * 当天已记录同一条提示且剩余次数不大于 0 时不再展示，否则更新记录并发送展示事件
     */
    private fun showCommunityTabToastIfNeeded(communityTabToast: CommunityTabToast?) {
        // Posts the toast event unless a record saved today has the same title and img and a
        // lastTimes of zero or less. In every other case it first updates the record through
        // saveCommunityTabToastToSp. Example: a same-day record for the same toast with lastTimes
        // 1 is not skipped, so the save lowers it to 0 and the event posts; the next call that day
        // returns early.
        var lastTabToastInfoJson: String? = PrefsUtils.getDefaultPref(
            BaseApplication.getAppContext(),
            "KEY_COMMUNITY_TAB_TOAST",
            ""
        ) as String
        val lastTabToastJsonObject = JSON.parseObject(lastTabToastInfoJson)
        Logger2.tag(TAG).log("loadSupportedDeviceList:: lastTabToastInfoJson$lastTabToastJsonObject")
        if (communityTabToast != null && !communityTabToast.list.isNullOrEmpty()) {
            if (lastTabToastJsonObject != null) {
                //不在同一天时重置记录
                val timestamp = lastTabToastJsonObject.getString("timestampAtSave")
                // A record from an earlier day falls through to the save, which then resets
                // lastTimes to displayTime.
                if (DateUtils.isToday(timestamp.toLong())) {
                    //同一天内

                    if (lastTabToastJsonObject.getString("title") == communityTabToast.list.first().title
                        && lastTabToastJsonObject.getString("img") == communityTabToast.list.first().img
                        && lastTabToastJsonObject.getIntValue("lastTimes") <= 0) {
                        return
                    }
                }

            }

            // Saved before the post, so any listener that reads the preference sees the updated
            // record.
            saveCommunityTabToastToSp(communityTabToast)
            EventBus.getDefault().post(CommunityTabToastEvent())
        }
        return
    }



    private val deviceDir: File
         get() {
             val deviceDir =
                 File(BaseApplication.getAppContext().getFilesDir().toString() + DEVICE_DIR)
             if (!deviceDir.exists()) {
                 deviceDir.mkdirs()
             }
             return deviceDir
         }




    /**
     * Merges by clientId. A matching update item overwrites eight fields of the asset item, and an
     * unknown clientId adds the update item. With both lists present, items whose clientId is null
     * are dropped. assetsBean is changed in place and returned, so its other fields are kept. The
     * resulting order follows HashMap iteration, not the input order. Example: assets [A(1), B(2)]
     * and update [A'(1), C(3)] give A with A' fields, B and C, in hash order.
     */
    private fun mergeSupportedDeviceLists(
        assetsBean: SupportedDeviceListBean?,
        updateBean: SupportedDeviceListBean?
    ): SupportedDeviceListBean? {
        // 如果其中一方的列表为null，直接返回另一方
        if (assetsBean?.supportedDeviceList == null) return updateBean
        // When only the update side is missing, the assets bean comes back unchanged, so a failed
        // cloud fetch still yields the bundled catalog.
        if (updateBean?.supportedDeviceList == null) return assetsBean

        // 使用Map来存储assets中的条目以便快速查找
        val assetsMap: MutableMap<String?, SupportedDeviceItem> = HashMap()
        for (item in assetsBean.supportedDeviceList) {
            if (item.clientId != null) {
                // A duplicate clientId within assets keeps the last item seen.
                assetsMap[item.clientId] = item
            }
        }

        // 遍历update列表，使用其值覆盖assets中的值或添加新条目
        for (updateItem in updateBean.supportedDeviceList) {
            if (updateItem.clientId != null) {
                // 如果assets中存在该clientId，则使用update的值覆盖assets中的值
                if (assetsMap.containsKey(updateItem.clientId)) {
                    val item = assetsMap[updateItem.clientId]
                    if (item != null) {
                        // Only these fields are copied; any other field of the asset item keeps
                        // its bundled value.
                        item.clientName = updateItem.clientName
                        item.clientType = updateItem.clientType
                        item.clientIcon = updateItem.clientIcon
                        item.clientImage = updateItem.clientImage
                        item.deviceAbility = updateItem.deviceAbility
                        item.joinInfo =  updateItem.joinInfo
                        item.dialogHistory =  updateItem.dialogHistory
                        item.resourceSearch =  updateItem.resourceSearch
                    }
                } else {
                    // 否则，将update的条目添加到assets的Map中
                    assetsMap[updateItem.clientId] = updateItem
                }
            }
        }

        // 将合并后的Map转换为List，并设置到assetsBean中
        assetsBean.supportedDeviceList = ArrayList(assetsMap.values)
        return assetsBean
    }





    /**
     * With useFileResult true and a readable saved file, returns the assets-plus-file merge at
     * once and refreshes from the cloud in the background. Otherwise it waits for the cloud and
     * merges that with assets. Assets and file are read from disk on every call, so each merge
     * works on freshly parsed beans.
     */
    suspend fun loadSupportedDeviceList(useFileResult: Boolean): SupportedDeviceListBean? {
        Logger2.tag(TAG).log("loadSupportedDeviceList")
        // 加载assets目录下的降级数据
        val assetsResult: SupportedDeviceListBean? = loadSupportedDeviceListFromAssets()
        // load 保存到磁盘的云端数据
        val saveDayResult: SupportedDeviceListBean? = loadSupportedDeviceListFromFile()
        if (saveDayResult != null && useFileResult) {
            val mergeResult = mergeSupportedDeviceLists(assetsResult, saveDayResult)
            // load 云端数据
            GlobalScope.launch { loadSupportedDeviceListFromCloud() }
            return mergeResult
        }
        val cloudResult: SupportedDeviceListBean? = loadSupportedDeviceListFromCloud()
        // If the cloud returns null, the merge yields the assets bean, or null when assets also
        // failed.
        val mergeResult = mergeSupportedDeviceLists(assetsResult, cloudResult)
        // fromCloud is set only when the caller asked for cloud data and got it. A true
        // useFileResult with no saved file reaches the cloud too, but leaves the flag unset.
        if(!useFileResult && cloudResult!= null && mergeResult != null){
            //标记数据来自云端
            mergeResult.fromCloud = true
        }

        return mergeResult

    }

    /**
     * 加载设备列表
     */
    @Synchronized
    fun loadDeviceListFromStorage(): List<BaseDevice>? {
        // Recovers from an interrupted save before reading: a lone temp file is renamed into
        // place, and a temp file beside the real one is deleted as an unfinished write. Missing
        // data gives null. A read or parse failure is logged and also gives null. Types containing
        // general lose their product id on every load.
        Logger2.tag(TAG).log("loadDeviceListFromStorage")
        var rlt: List<BaseDevice>? = null
        val dir: File = deviceDir
        var f: File = File(dir, DEVICE_LIST_NEW_FILE)
        val f_tmp: File = File(dir, DEVICE_LIST_NEW_TMP_FILE)
        if (!f.exists() && f_tmp.exists()) {
            f_tmp.renameTo(f)
        }
        if (!f.exists()) {
            return null
        }
        if (f_tmp.exists()) {
            f_tmp.delete()
        }
        var `in`: BufferedReader? = null
        try {
            val sb = StringBuilder()
            `in` = BufferedReader(InputStreamReader(FileInputStream(f), "UTF-8"))
            var line: String? = null
            // Lines are joined without separators. The saved JSON is one line from toJSONString,
            // so nothing is lost.
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            // Each entry is built with the class registered for its type, which is why
            // construction registers types before any load.
            val list = mDeserializer.parseDevices(sb.toString())
            clearGeneralDeviceProductIds(list)
            rlt = list
        } catch (e: Exception) {
            Logger2.log(e, "get exception here")
            Logger2.tag(TAG).log("loadDeviceListFromStorage load failed")
        } finally {
            SystemUtils.closeAll(`in`)
        }
        return rlt
    }





    fun loadIotApplianceList(): MyIotApplianceListPayload? {
        try {
            // The cast assumes the preference holds a String; any exception, including a failed
            // parse, returns null.
            val iotListString = PrefsUtils.getDefaultPref(
                BaseApplication.getAppContext(),
                "key_iot_list",
                ""
            ) as String
            return JSON.parseObject(iotListString, MyIotApplianceListPayload::class.java)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Bundled fallback used by loadDisplayList only after both cloud and file yield no list.
     */
    private fun loadDisplayListFromAssets(): DisplayDeviceListBean? {
        Logger2.tag(TAG).log("loadDisplayListFromAssets:: load assets")
        var rlt: DisplayDeviceListBean? = null
        var `in`: BufferedReader? = null
        val assist = BaseApplication.getAppContext().assets
        try {
            `in` = BufferedReader(
                InputStreamReader(
                    assist.open(
                        SUPPORTED_DISPLAY_LIST_ASSET
                    )
                )
            )
            val sb = StringBuilder()
            var line: String? = null
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            rlt = JSON.parseObject(sb.toString(), DisplayDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger2.tag(TAG).log("loadDisplayListFromAssets:: load assets failed")
        } finally {
            SystemUtils.closeAll(`in`)
        }
        return rlt

    }

    /**
     * A missing file throws FileNotFoundException inside the try, which is caught, so a first run
     * returns null without an error reaching the caller.
     */
    fun loadSupportedDeviceListFromFile(): SupportedDeviceListBean? {
        Logger2.tag(TAG).log("loadSupportedDeviceList:: load file")
        var rlt: SupportedDeviceListBean? = null
        var `in`: BufferedReader? = null
        try {
            val f: File = File(deviceDir, supportedDeviceListFileName)
            `in` = BufferedReader(InputStreamReader(FileInputStream(f)))
            val sb = StringBuilder()
            var line: String? = null
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            rlt = JSON.parseObject(sb.toString(), SupportedDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger2.tag(TAG).log("loadSupportedDeviceList:: load file failed")
        } finally {
            SystemUtils.closeAll(`in`)
        }
        Logger2.tag(TAG).log("loadSupportedDeviceList:: load file success:: $rlt")
        return rlt

    }

    /**
     * Gives the bundled baseline that loadSupportedDeviceList merges cloud or file data into, and
     * reads the asset named by supportedDeviceListAssetName.
     */
    private fun loadSupportedDeviceListFromAssets(): SupportedDeviceListBean? {
        Logger2.tag(TAG).log("loadSupportedDeviceList:: load assets")
        var rlt: SupportedDeviceListBean? = null
        var `in`: BufferedReader? = null
        val assist = BaseApplication.getAppContext().assets
        try {
            `in` = BufferedReader(
                InputStreamReader(
                    assist.open(
                        supportedDeviceListAssetName
                    )
                )
            )
            val sb = StringBuilder()
            var line: String? = null
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            rlt = JSON.parseObject(sb.toString(), SupportedDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger2.tag(TAG).log("loadSupportedDeviceList:: load assets failed")
        } finally {
            SystemUtils.closeAll(`in`)
        }
        return rlt
    }

    /**
     * Returns null without any request when no user is logged in. Otherwise it posts a JSON body
     * naming the gateway path and suspends until the callback fires. The first resource's payload
     * is parsed as the catalog, and a parsed bean triggers the tab, toast and save side effects.
     */
    private suspend fun loadSupportedDeviceListFromCloud(): SupportedDeviceListBean? {
        // 未登录时不请求云端数据
        val accountService: AccountService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        if (!accountService.isLoggedIn()) {
            return null
        }
        var response: GatewayResp? = null
        response = try {
            val url = NetworkConstants.URL_GATEWAY
            // The true flag makes the fastjson object keep insertion order in the serialized body.
            val urlObj = JSONObject(true)
            urlObj.put("url", "app://gateway.example/v1/client/getAppConf")
            val json = urlObj.toJSONString()
            // A null entity and a failed request both resume with an exception, and the catch
            // turns it into null. Cancellation throws a CancellationException, which that catch
            // also takes, so the caller then gets null.
            suspendCancellableCoroutine { continuation ->
                val request = JsonRequest(
                    GatewayResp::class.java, url,
                    object : ResponseCallback2<GatewayResp> {
                        override fun onSuccess(response: Response2<GatewayResp>) {
                            val result = response.entity
                            if (result == null) {
                                continuation.resumeWithException(RuntimeException("Response entity is null"))
                            } else {
                                continuation.resume(result)
                            }
                        }

                        override fun onFail(code: Int, e: Throwable) {
                            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
                        }
                    })
                request.setTag(Any())
                request.setBody(json)
                // Registered before the enqueue, so a cancellation that lands during or after
                // enqueue still reaches the request.
                continuation.invokeOnCancellation { request.cancel() }
                HttpClient.getInstance().enqueue(request)
            }

        } catch (e: Exception) {
            Logger2.tag(TAG).log("loadSupportedDeviceList:: fetch cloud Exception$e")
            null
        }

        var rlt: SupportedDeviceListBean? = null
        if (response != null) {
            Logger2.tag(TAG).log("loadSupportedDeviceList:: fetch cloud success$response")
            try {
                // Only the first resource is read; a missing or empty resources list leaves the
                // result null.
                val payloadText = response.data?.resources?.getOrNull(0)?.payload
                if (payloadText != null) {
                    val bean = JSON.parseObject(payloadText, SupportedDeviceListBean::class.java)
                    if (bean != null) {
                        Logger2.tag(TAG).log("loadSupportedDeviceList:: fetch cloud success2$payloadText")
                        // 保存默认底部 tab 到本地sp，并通知刷新
                        saveDefaultHomeTabToSp(bean.bottomTab)
                        // 控制显示次数
                        if (!communityToastShown) {
                            // The flag is set before the check, so only the first successful fetch
                            // in the process reaches the toast logic.
                            communityToastShown = true
                            showCommunityTabToastIfNeeded(bean.communityTabToast)
                        }
                        // 保存最新的设备列表数据
                        saveSupportedDeviceListToStorage(bean)
                    }
                    // Still assigned when the parse gave null, so the caller can tell a successful
                    // request from a usable catalog only by this value.
                    rlt = bean
                }
            } catch (e: Exception) {
                Logger2.tag(TAG).log("loadSupportedDeviceList:: fetch cloud Exception2$e")
            }
        }
        return rlt
    }


    /**
     * Tries cloud, then file, then assets, moving on only when the previous result or its list is
     * null. An empty list counts as found and stops the fallback.
     */
    suspend fun loadDisplayList(): DisplayDeviceListBean? {
        Logger2.tag(TAG).log("loadDisplayList")
        var rlt = loadDisplayListFromCloud()
        // 云端数据不可用时读取本地文件
        if (rlt?.list == null) {
            rlt = loadDisplayListFromFile()
        }
        // 上面获取方式都降级，使用 assets 默认数据
        if (rlt?.list == null) {
            rlt = loadDisplayListFromAssets()
        }
        return rlt
    }

    private fun loadDisplayListFromFile(): DisplayDeviceListBean? {
        Logger2.tag(TAG).log("loadDisplayListFromFile:: load file")
        var rlt: DisplayDeviceListBean? = null
        var `in`: BufferedReader? = null
        try {

            // Reads the file that saveDisplayListToStorage writes after a cloud fetch with a
            // non-null list, so it holds the last good cloud result.
            val f: File = File(deviceDir, SUPPORTED_DISPLAY_LIST_FILE)
            `in` = BufferedReader(InputStreamReader(FileInputStream(f)))
            val sb = java.lang.StringBuilder()
            var line: String? = null
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            rlt = JSON.parseObject(sb.toString(), DisplayDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger2.tag(TAG).log("loadDisplayListFromFile:: load file failed")
        } finally {
            SystemUtils.closeAll(`in`)
        }
        return rlt

    }

    /**
     * Uses the same login check and gateway request pattern as the catalog fetch, with a different
     * path. Request and parse failures are swallowed without logging the cause. A bean is saved to
     * disk only when its list is non-null, so the file fallback always has a list.
     */
    private suspend fun loadDisplayListFromCloud(): DisplayDeviceListBean? {

        Logger2.tag(TAG).log("loadDisplayListFromCloud:: fetch cloud")
        val accountService: AccountService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        if (!accountService.isLoggedIn()) {
            return null
        }
        var response: GatewayResp? = null
        response = try {
            val url = NetworkConstants.URL_GATEWAY
            val urlObj = JSONObject(true)
            urlObj.put("url", "app://gateway.example/v1/client/getSupportedDisplayList")
            val json = urlObj.toJSONString()
            suspendCancellableCoroutine { continuation ->
                val request = JsonRequest(
                    GatewayResp::class.java, url,
                    object : ResponseCallback2<GatewayResp> {
                        override fun onSuccess(response: Response2<GatewayResp>) {
                            val result = response.entity
                            if (result == null) {
                                continuation.resumeWithException(RuntimeException("Response entity is null"))
                            } else {
                                continuation.resume(result)
                            }
                        }

                        override fun onFail(code: Int, e: Throwable) {
                            continuation.resumeWithException(RuntimeException("Request fail: $code", e))
                        }
                    })
                request.setTag(Any())
                request.setBody(json)
                continuation.invokeOnCancellation { request.cancel() }
                HttpClient.getInstance().enqueue(request)
            }

        } catch (e: Exception) {
            null
        }
        var rlt: DisplayDeviceListBean? = null
        if (response != null) {
            try {
                val payloadText = response.data?.resources?.getOrNull(0)?.payload
                if (payloadText != null) {
                    rlt = JSON.parseObject(payloadText, DisplayDeviceListBean::class.java)
                }
                if (rlt != null) {
                    Logger2.tag(TAG).log("loadDisplayListFromCloud:: fetch cloud success")
                }
            } catch (e: Exception) {

            }

        }
        if (rlt?.list != null) {
            Logger2.tag(TAG).log("loadDisplayListFromCloud:: fetch cloud success")
            // 写入本地保存
            saveDisplayListToStorage(rlt)
        } else {
            Logger2.tag(TAG).log("loadDisplayListFromCloud:: fetch cloud fail")
        }
        return rlt

    }

    /**
     * 删除硬件设备列表的文件
     */
    fun deleteDeviceListFiles() {
        // Removes both the final and the temp file, so loadDeviceListFromStorage returns null
        // until the next save.
        val devDir: File = deviceDir
        val f: File = File(devDir, DEVICE_LIST_NEW_FILE)
        val f2: File = File(devDir, DEVICE_LIST_NEW_TMP_FILE)
        if (f.exists()) {
            f.delete()
        }
        if (f2.exists()) {
            f2.delete()
        }
    }

    fun getDeviceClassByType(type: String?): Class<out BaseDevice> {
        // Delegates to the registry filled by registerDeviceTypes and any later registerDeviceType
        // calls.
        return mDeserializer.getDeviceClass(type)
    }

    /**
     * 注册设备类
     *
     * @param type        设备类型
     * @param deviceClazz 设备类实现
     */
    fun registerDeviceType(type: String?, deviceClazz: Class<out BaseDevice?>?) {
        // Adds to the same registry used when parsing saved lists; a type registered after a load
        // applies only to later loads.
        mDeserializer.registerDeviceClass(type, deviceClazz)
    }

    companion object {
        /** 日志标识  */
        const val TAG = "DeviceConnectionHelper"

        /** 设备数据存放目录  */
        const val DEVICE_DIR = "/device"
        const val TMP_SUFFIX = ".tmp"

        /** 硬件设备列表持久化数据的文件名  */
        const val DEVICE_LIST_FILE = "device_list"
        /**
         * The name that save and load actually use; the temp name below is this name plus the .tmp
         * suffix.
         */
        const val DEVICE_LIST_NEW_FILE = "device_list_new"

        /** 硬件设备列表持久化数据的 temp 文件名  */
        const val DEVICE_LIST_NEW_TMP_FILE = "device_list_new.tmp"

        /** 屏幕设备列表持久化数据的文件名  */
        const val SUPPORTED_DISPLAY_LIST_FILE = "supported_display_list"

        /** 屏幕设备列表默认数据的 assets 文件名  */
        const val SUPPORTED_DISPLAY_LIST_ASSET = "supported_display_list.json"

        /** 云端下发设备列表持久化数据文件名  */
        var supportedDeviceListFileName: String = "supported_device_list"

        /** 设备列表默认数据的 assets 文件名 */
        var supportedDeviceListAssetName: String = "supported_device_list.json"


        /**
         * One instance per process, created under a lock on the first getInstance, and its
         * construction registers the built-in device types.
         */
        private val instanceLazy: Lazy<DeviceConnectionHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceConnectionHelper()
        }

        @JvmStatic
        fun getInstance(): DeviceConnectionHelper = instanceLazy.value

        /* 读取sp中的默认tab */
        @JvmStatic
        fun readDefaultBottomTab(): BottomTab? {
            // Static, so the tab can be read without the instance. It returns null when nothing is
            // stored or the stored JSON fails to parse.
            val str: String = PrefsUtils.getDefaultPref(
                BaseApplication.getAppContext(),
                "KEY_DEFAULT_SELECTED_TAB",
                ""
            )
            if (TextUtils.isEmpty(str)) {
                return null
            }
            var bottomTab: BottomTab? = null
            try {
                bottomTab = JSON.parseObject(str, BottomTab::class.java)
            } catch (ignore: Exception) {
            }
            return bottomTab
        }

        /* 保存sp */
        @JvmStatic
        private fun saveDefaultBottomTab(bottomTab: BottomTab) {
            // Its only caller, saveDefaultHomeTabToSp, passes a tab with a non-empty
            // defaultSelected, and readDefaultBottomTab reads this value back.
            PrefsUtils.putDefaultPref(
                BaseApplication.getAppContext(),
                "KEY_DEFAULT_SELECTED_TAB",
                JSON.toJSONString(bottomTab)
            )
        }
    }
}
