/*
 * Loads the speaker feed tab's cards, first from a local cache and then from the cloud, and reacts
 * to event-bus events by showing alarm or habit dialogs, reloading the feed or removing a guidance
 * card. FeedFetcher.loadFromCache delivers parsed cached items to the listener and then calls
 * requestCloud(false); a missing or empty cache calls requestCloud(true) instead. The isEmptyCache
 * flag decides whether a cloud response diff-replaces the adapter or goes to the listener, and
 * whether a failure reports an error. Two pieces of state are shared: enableCountToast, which
 * reloadFeed turns off and every response turns back on, and SpeakerSession, which a guidance
 * click fills and the matching result event consumes and clears.
 */
package com.baidu.smartspeaker.xiaoduspeaker.fragment

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.request.JsonRequest
import app.util5.SystemUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.card.FeedItemData
import com.baidu.duer.superapp.core.card.UserGuidanceInfo
import com.baidu.duer.superapp.core.fragment.card.CommonHomeCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.fragment.card.HomeCardListFragment
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.core.statistics.CardStatistics
import com.baidu.smartspeaker.xiaoduspeaker.R
import router.Router2
import priroren.SpeakerSession
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import router.UrlRouter
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import java.net.URLEncoder
import app.models.GuidanceClickEvent
import app.models.HabitSetEvent
import app.models.LabelHolder
import models.ShowHabitDialogEvent
import app.models.RefreshCardEvent
import app.models.RefreshFeedTabEvent
import app.models.ScheduleRule
import app.models.TitleHolder

class SpeakerFeedTabListFragment : CommonMultiTabCardListFragment() {
    /**
     * Gates the toast that shows how many cards a refresh returned; reloadFeed clears it so
     * event-driven reloads stay silent, and beforeRereshData and both outcomes of requestCloud set
     * it back to true.
     */
    private var enableCountToast = true

    override fun dispatchRefreshData() {
        this.requestWhenReplaceData()
        // Posted after the request is started, so RefreshCardEvent subscribers refresh alongside
        // the feed.
        EventBus.getDefault().post(RefreshCardEvent())
    }

    override fun beforeRereshData() {
        super.beforeRereshData()
        this.enableCountToast = true
    }

    /**
     * An empty des shows no dialog and posts no event; a non-empty one first posts
     * RefreshFeedTabEvent, whose handler here (onRefreshFeedTabEvent, when this fragment is
     * subscribed) reloads the feed without the count toast.
     */
    private fun showAlarmDialog(des: String) {
        if (this.activity != null) {
            if (!TextUtils.isEmpty(des)) {
                EventBus.getDefault().post(RefreshFeedTabEvent())
                CommonDialog.Builder(this.activity)
                    .setTitle(R.string.xiaoduspeaker_set_alarm_success_title)
                    .setMessage(des)
                    .setConfirmTextColor(Color.parseColor("#3C77FC"))
                    .setNegativeButton(R.string.xiaoduspeaker_set_alarm_success_cancel, null)
                    .setPositiveButton(R.string.xiaoduspeaker_set_alarm_success_ok) {
                        this@SpeakerFeedTabListFragment.openWebPage("https://speaker.example/saiya/smarthome/alarm.html#/?tab=alarms")
                    }
                    .create().show()
            }

        }
    }

    /**
     * Same dialog styling as showAlarmDialog but with a fixed message and no refresh event; the
     * positive button sends its address through openHabitPage, which URL-encodes it before
     * routing.
     */
    private fun showHabitDialog() {
        if (this.activity != null) {
            CommonDialog.Builder(this.activity)
                .setTitle(R.string.xiaoduspeaker_set_habit_success_title)
                .setMessageRes(R.string.xiaoduspeaker_set_habit_success_des)
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setNegativeButton(R.string.xiaoduspeaker_set_alarm_success_cancel, null)
                .setPositiveButton(R.string.xiaoduspeaker_set_alarm_success_ok) {
                    this@SpeakerFeedTabListFragment.openHabitPage("https://speaker.example/saiya/smarthome/intervene.html?webviewType=speakerH5PageGlass&channel=habitAlert#/?activatedState=USED_CARD", it)
                }
                .create().show()
        }
    }

    private fun openWebPage(alarmUrl: String) {
        Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", alarmUrl).navigate()
    }

    private fun openHabitPage(habitUrl: String, view: View) {
        // encodeUrl returns an empty string when encoding throws, so the router then receives "".
        UrlRouter.getInstance().route(this.encodeUrl(habitUrl))
    }

    /**
     * Every adapter entry must be a CommonItemInfo with non-null item data, or the cast or !!
     * throws; onDestroy here pairs with the onCreate FeedFetcher calls on each parsed item. The
     * session is cleared so a stored guidance click does not outlive the view.
     */
    override fun onDestroyView() {
        val iterator = this.adapter.data.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as CommonItemInfo).getItemData()!!.onDestroy()
        }
        SpeakerSession.clear()
        super.onDestroyView()
    }

    override fun initFetcher(): Fetcher {
        // The feed is a single page: hasNextPage starts false here and requestCloud sets it false
        // again after every successful response.
        var fetcher = FeedFetcher()
        fetcher.setHasNextPage(false)
        return fetcher
    }

    private fun reloadFeed() {
        this.enableCountToast = false
        this.requestWhenReplaceData()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Example: a rule whose displayText is "7:00" fills the H5 format string, and the dialog shows
     * the result. The statistics report runs only when pageUrl and extraParams are both non-empty;
     * extraParams is URI-decoded and parsed as JSON, missing keys read as empty strings through
     * optString, and any exception while parsing skips the report without affecting the dialog.
     */
    fun onSetAlarmResultFromH5Event(alarmRule: ScheduleRule?) {
        if (this.activity != null && alarmRule != null) {
            val format = BaseApplication.appContext.resources.getString(R.string.xiaoduspeaker_set_alarm_success_h5_des)
            val des = String.format(format, alarmRule.displayText)
            this.showAlarmDialog(des)
            if (!TextUtils.isEmpty(alarmRule.pageUrl) && !TextUtils.isEmpty(alarmRule.extraParams)) {
                try {
                    val pushJsonData = JSONObject(Uri.decode(alarmRule.extraParams))
                    val cardId = pushJsonData.optString("cardId")
                    val pageTitle = pushJsonData.optString("templateName")
                    val entry = pushJsonData.optString("url")
                    CardStatistics.reportClickedSubPageCard(cardId, pageTitle, entry, alarmRule.pageUrl)
                } catch (e: Exception) {
                }

            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Uses a different format string from the H5 alarm handler, filled with titleHolder.title.
     */
    fun onShowAlarmDialogEvent(titleHolder: TitleHolder?) {
        if (this.activity != null && titleHolder != null) {
            val format = BaseApplication.appContext.resources.getString(R.string.xiaoduspeaker_set_alarm_success_des)
            val des = String.format(format, titleHolder.title)
            this.showAlarmDialog(des)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onShowHabitDialogEvent(event: ShowHabitDialogEvent?) {
        if (this.activity != null && event != null) {
            this.showHabitDialog()
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * A missing status key reads as 0 through optInt and passes; only a non-zero status returns
     * early. A label that is not valid JSON is logged and processing continues. The rest acts only
     * on a session stored earlier by onSetUserGuidanceFeedCacheEvent: the device id serves as the
     * card id, the product id as the category and the device tags as the behaviors. The session is
     * cleared afterwards, so one stored click is consumed by one result.
     */
    fun onUserGuidanceFeedResultEvent(result: LabelHolder?) {
        if (result != null) {
            try {
                if (JSONObject(result.label).optInt("status") != 0) {
                    Logger2.tag("SpeakerFeedTabListContainer").w("onUserGuidanceFeedResultEvent statu not 0", result)
                    return
                }
            } catch (e: JSONException) {
                Logger2.tag("SpeakerFeedTabListContainer").e(e, "get exception here")
            }

            if (!TextUtils.isEmpty(SpeakerSession.getDeviceId())) {
                CardStatistics.reportClickedSubPageCard(
                    SpeakerSession.getDeviceId(),
                    SpeakerSession.getDeviceName(),
                    SpeakerSession.getDeviceType(),
                    SpeakerSession.getDeviceVersion()
                )
                val cardId = SpeakerSession.getDeviceId()
                val cardCategory = SpeakerSession.getProductId()
                val behaviors = SpeakerSession.getDeviceTags()
                this.handleBehaviors(cardId, cardCategory, behaviors)
                SpeakerSession.clear()
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Unlike the result event, this takes card id, category and behaviors straight from the event
     * and neither reads nor clears SpeakerSession.
     */
    fun onUserGuidanceFeedSetHabitEvent(event: HabitSetEvent?) {
        if (event != null) {
            val cardId = event.cardId
            val cardCategory = event.cardCategory
            val behaviors = event.behaviors
            this.handleBehaviors(cardId, cardCategory, behaviors)
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * loadMoreIfConnected(true) always finishes the pending load-more state.
     */
    fun onNetworkConnectedEvent(event: NetworkConnectedEvent?) {
        this.loadMoreIfConnected(true)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onRefreshFeedTabEvent(event: RefreshFeedTabEvent?) {
        this.reloadFeed()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * A click is stored only when deviceId and cardCategory are non-empty and deviceTags is
     * non-null; otherwise any earlier session stays as it was.
     */
    fun onSetUserGuidanceFeedCacheEvent(event: GuidanceClickEvent?) {
        if (this.activity != null && event != null) {
            if (!TextUtils.isEmpty(event.deviceId) && !TextUtils.isEmpty(event.cardCategory)) {
                val deviceTags = event.deviceTags
                if (deviceTags != null) {
                    SpeakerSession.setSession(
                        event.deviceId,
                        event.cardCategory,
                        event.deviceName,
                        event.deviceType,
                        event.deviceVersion,
                        deviceTags
                    )
                }
            }
        }
    }

    /**
     * Behaviors run in list order, duplicates run again, and unknown strings are ignored;
     * SHOW_RESULT_DIALOG acts only for the HABIT category. Example: ["RELOAD_FEED", "DELETE_CARD"]
     * starts a silent reload and then removes the matching guidance card from the current list.
     */
    private fun handleBehaviors(cardId: String, cardCategory: String, behaviors: List<String>) {
        for (behavior in behaviors) {
            if (TextUtils.equals("SHOW_RESULT_DIALOG", behavior) && TextUtils.equals("HABIT", cardCategory)) {
                this.showHabitDialog()
            } else if (TextUtils.equals("RELOAD_FEED", behavior)) {
                this.reloadFeed()
            } else if (TextUtils.equals("DELETE_CARD", behavior)) {
                val position = this.findCardPosition(cardId)
                if (position >= 0) {
                    this.adapter.data.removeAt(position)
                    // A full data-set change is signalled after the removal, not an item-range
                    // update.
                    this.adapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Linear scan returning the index of the first UserGuidanceInfo item whose cardId equals the
     * argument; -1 for a null or empty id or no match. Example: data [banner, guidance with cardId
     * "a"] and cardId "a" give 1.
     */
    private fun findCardPosition(cardId: String?): Int {
        if (TextUtils.isEmpty(cardId)) {
            return -1
        } else {
            val list: List<*> = this.adapter.data
            if (list.size > 0) {
                val size = list.size

                for (i in 0 until size) {
                    val info = list[i] as CommonItemInfo
                    if (info.getItemData() is UserGuidanceInfo && TextUtils.equals((info.getItemData() as UserGuidanceInfo).cardId, cardId)) {
                        return i
                    }
                }
            }

            return -1
        }
    }

    /**
     * Percent-encodes the whole string as UTF-8, including ':' and '/', and turns spaces into '+';
     * for example "a b/c" becomes "a+b%2Fc".
     */
    fun encodeUrl(url: String): String = try {
        "" + URLEncoder.encode(url, "UTF-8") + ""
    } catch (_: Exception) {
        ""
    }

    private fun loadMoreIfConnected(connected: Boolean) {
        if (connected) {
            this.finishLoadMore()
        }

    }

    private inner class FeedFetcher : CommonHomeCardListFragment.PageFetcher() {
        override fun loadFromCache(cacheKey: String) {
            try {
                // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the
                // fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    val cacheData = this@FeedFetcher.readCache(cacheKey)
                    if (cacheData != null && cacheData.isNotEmpty()) {
                        val data = DataConverter.parseCommonItems(cacheData)
                        if (data != null && data.isNotEmpty()) {
                            for (i in data.indices) {
                                val cardItemInfo = data[i]
                                // Each parsed item is initialised and, for FeedItemData, stamped
                                // with its index in the list so later code can know its original
                                // position.
                                cardItemInfo.getItemData()!!.onCreate()
                                if (cardItemInfo.getItemData() is FeedItemData) {
                                    (cardItemInfo.getItemData() as? FeedItemData)?.positionInResponse = i
                                }
                                // A carousel banner in the first slot is shown as a transparent banner
                                if (i == 0 && "operation.RenderCarouselBanner" == cardItemInfo!!.getType()) {
                                    // Only index 0 is rewritten; a carousel banner anywhere else
                                    // keeps its type.
                                    cardItemInfo!!.setType("operation.TransparentBanner")
                                    cardItemInfo!!.setTypeId(5313)
                                }
                            }
                            val cb = this@FeedFetcher.listener
                            cb?.onSuccess(data) ?: Unit
                            // Cached items are already on screen, so the cloud call passes false
                            // and a later non-empty response is diff-replaced into the adapter
                            // instead of being delivered again.
                            this@FeedFetcher.requestCloud(false)
                        } else {
                            // A cache that parses to nothing is treated like a missing cache.
                            this@FeedFetcher.requestCloud(true)
                        }
                    } else {
                        this@FeedFetcher.requestCloud(true)
                    }
                }
            } catch (e: Throwable) {
                this@FeedFetcher.requestCloud(true)
            }

        }

        override fun requestCloud(isEmptyCache: Boolean) {
            this.setIsFetching(true)
            // LOAD_MORE_REQUEST selects the "scrollup" action; every other request flag selects
            // "scrolldown".
            val url = if (this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) "/speakerapp/v3/appfeed/index?type=loudspeakerapp&action=" + "scrollup" else "/speakerapp/v3/appfeed/index?type=loudspeakerapp&action=" + "scrolldown"
            val jsonRequest = JsonRequest(String::class.java, url, object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    lifecycleScope.launch {
                        val list = DataConverter.parseCommonItems(response.body())
                        // Parsing happens before this switch; adapter, listener and toast work
                        // below run on the main thread.
                        withContext(Dispatchers.Main) {
                            this@SpeakerFeedTabListFragment.finishHomeCardRefresh()
                            this@FeedFetcher.setHasNextPage(false)

                            for (i in list.indices) {
                                val cardItemInfo = list[i]
                                cardItemInfo.getItemData()!!.onCreate()
                                if (cardItemInfo.getItemData() is FeedItemData) {
                                    (cardItemInfo.getItemData() as? FeedItemData)?.positionInResponse = i
                                }

                                // A carousel banner in the first slot is shown as a transparent banner
                                if (i == 0 && "operation.RenderCarouselBanner" == cardItemInfo.getType()) {
                                    cardItemInfo!!.setType("operation.TransparentBanner")
                                    cardItemInfo!!.setTypeId(5313 /*0x14C1*/)
                                }
                            }

                            if (!list.isNullOrEmpty()) {
                                // Example: with cache shown and a pull-to-refresh, the new list is
                                // diff-replaced into the adapter; with an empty cache or a
                                // load-more request it goes to the listener.
                                if (!isEmptyCache && this@SpeakerFeedTabListFragment.currentFlag != HomeCardListFragment.LOAD_MORE_REQUEST) {
                                    this@SpeakerFeedTabListFragment.adapter.replaceDiff(list)
                                } else {
                                    val cb = this@FeedFetcher.listener
                                    cb?.onSuccess(list) ?: Unit
                                }

                                if ((this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.REPLACE_DATA_REQUEST || this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.EMPTY_DATA_REQUEST) && this@SpeakerFeedTabListFragment.enableCountToast && this@SpeakerFeedTabListFragment.activity != null) {
                                    // The toast text is just the item count, so 12 cards show
                                    // "12".
                                    SystemUtils.showShortToast(this@SpeakerFeedTabListFragment.activity, "" + list.size + "")
                                }
                            } else {
                                val cb = this@FeedFetcher.listener
                                cb?.let {
                                    // An empty response falls back to loadCacheOrFail with the
                                    // current listInfo; without a listener nothing is delivered.
                                    this@FeedFetcher.loadCacheOrFail(isEmptyCache, this@SpeakerFeedTabListFragment.listInfo, it)
                                }
                            }

                            val listInfo = this@SpeakerFeedTabListFragment.listInfo
                            // Only replace, empty-data and pull-to-refresh responses with items
                            // overwrite the cache, so load-more pages never replace the cached
                            // first page; the raw body is stored under listInfo.id.
                            if (listInfo != null && listInfo.id != null && !list.isNullOrEmpty() && (this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.REPLACE_DATA_REQUEST || this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.EMPTY_DATA_REQUEST || this@SpeakerFeedTabListFragment.currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST)
                            ) {
                                this@FeedFetcher.saveCache(response.body(), listInfo.id)
                            }

                            this@FeedFetcher.setIsFetching(false)
                            // Re-enabled after each response, so a silent reload does not silence
                            // the next one.
                            this@SpeakerFeedTabListFragment.enableCountToast = true
                        }
                    }
                }

                override fun onFail(httpStatusCode: Int, t: Throwable) {
                    // Completion runs on mHandler; an error reaches the listener only when no
                    // cached content was shown, so otherwise the cached list stays on screen.
                    this@SpeakerFeedTabListFragment.mHandler.post(Runnable {
                        this@SpeakerFeedTabListFragment.finishHomeCardRefresh(false)
                        if (isEmptyCache) {
                            this@FeedFetcher.listener?.onFail(2)
                        }

                        this@FeedFetcher.setIsFetching(false)
                    })
                    // Reset immediately on the calling thread, before the posted runnable runs.
                    this@SpeakerFeedTabListFragment.enableCountToast = true
                }
            })
            jsonRequest.setCacheEnabled(true)
            HttpClient.getInstance().execute(jsonRequest)
        }
    }
}
