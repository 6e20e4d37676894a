/*
 * Shows a paged card list from a cloud JSON feed and turns one "RenderBindingGuide" resource into
 * a floating guide card pinned above the bottom of the activity's content frame. FeedFetcher
 * removes that resource from the first tab before the cards are parsed, then hands it to
 * showIqiyiGuide on the main thread. The guide is shown only while the fragment is resumed and the
 * user is neither logged in nor bound; pause, the login and bind events and view destruction take
 * it down. The guide JSON and both flags are saved and restored so the card can be rebuilt after
 * recreation.
 */
package com.baidu.smartspeaker.xiaoduspeaker.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.fragment.card.HomeCardListFragment
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.smartspeaker.xiaoduspeaker.R
import iqiyi.IqiyiBindEvent
import iqiyi.IqiyiLoginEvent
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.UrlRouter
import log.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.request.JsonRequest
import router.Router2
import app.audio2.ClickTracker
import app.util5.DensityUtils2

class SpeakerIqiyiTabListFragment : CommonMultiTabCardListFragment() {


    /**
     * Set true in onFragmentResume and false in onFragmentPause; showGuideView checks it so a
     * deferred show never leaves the guide up on a paused fragment.
     */
    private var isResumed=false
    private var isLoggedIn=false
    private var isBound=false
    /**
     * Last guide resource that was used to build the card, kept so showGuideView can rebuild the
     * view and so it can be saved in the instance state.
     */
    private var guideHeaderObject:JSONObject?=null

    override fun initFetcher(): Fetcher {
        return FeedFetcher()
    }

    companion object {
        const val TAG = "SpeakerIqiyiTabListContainer"
        const val DEFAULT_VALUE = 1
    }

    inner class FeedFetcher:PageFetcher(){
        /**
         * The response is parsed on a GlobalScope coroutine, and the results reach the list on
         * Dispatchers.Main; flag together with currentFlag decides between replacing the adapter
         * contents and reporting through the listener.
         */
        override fun requestCloud(flag: Boolean) {
            val url=listInfo?.dataUrl
            if(url.isNullOrEmpty())return
            val request = JsonRequest(
                    String::class.java,url,object:ResponseCallback2<String>{
                override fun onSuccess(response: Response2<String>) {
                    GlobalScope.launch{

                        // Any missing key hits a !! and throws, so a response of an unexpected
                        // shape is logged and jsonCards becomes null instead of the text.
                        val jsonCards = try{
                            val jsonObject=JSONObject(response.data!!)
                            val cardArr=jsonObject.optJSONObject("data")!!.optJSONArray("list")!!
                            val firstTab=cardArr.optJSONObject(0)
                            val resources=firstTab.optJSONObject("data")!!.optJSONArray("resources")!!
                            val resourcesLen=resources.length()
                            if(resourcesLen>0){
                                var i=0
                                // Only the first item whose header name matches is taken; removing
                                // it mutates the array inside jsonObject, so the serialized text
                                // passed on no longer contains it.
                                while(i<resourcesLen){
                                    val resourcesItemObject = resources.optJSONObject(i)
                                    val header = resourcesItemObject.optJSONObject("header")!!
                                    if("RenderBindingGuide" == header.optString("name")){
                                        // the binding guide is shown as a floating card, not as a list item
                                        resources.remove(i)
                                        // This block runs off the main thread, so building and
                                        // adding the guide view is posted to the main looper.
                                        Handler(Looper.getMainLooper()).post {
                                            this@SpeakerIqiyiTabListFragment.showIqiyiGuide(resourcesItemObject)
                                        }
                                        break
                                    }
                                    i++
                                }
                            }
                            // Re-serializes the object so the card parser sees the list without
                            // the guide item.
                            jsonObject.toString()
                        }catch ( e :Exception){
                            Logger2.tag(TAG).error(e.toString())
                            null
                        }



                        val cards= DataConverter.parseCommonItems(jsonCards)
                        withContext(Dispatchers.Main){
                            // An empty result is reported as error 2 only for a flagged request or
                            // a load-more; otherwise nothing is shown, and fetching is still
                            // cleared below.
                            if(cards.isNullOrEmpty()) {
                                if(flag || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                                    listener?.onError(2)
                                }
                            } else {
                                // A plain refresh swaps the adapter contents in place, while
                                // flagged or load-more requests deliver cards through the
                                // listener.
                                if (!flag && currentFlag != HomeCardListFragment.LOAD_MORE_REQUEST) {
                                    adapter.replaceAll(cards)
                                } else {
                                    listener?.onSuccess(cards)
                                }

                            }
                            setIsFetching(false)
                        }




                    }
                }

                // Unlike the empty-result path, a failure reports error 2 only when flag is set,
                // and the fetching state is cleared in both cases.
                override fun onFail(code: Int, e: Throwable) {
                    if(flag) {
                        listener?.onError(2)
                    }
                    setIsFetching(false)
                }
            })
            // Marks the request as cacheable before it is handed to the shared HttpClient.
            request.shouldCache = true
            HttpClient.getInstance().execute(request)
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        isResumed=false
        // Removal also re-enables ClickTracker, which showGuideView turned off while the guide is
        // visible.
        removeGuideLater()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guide lives in the activity's content frame, not in this fragment's view, so it has
        // to be removed by hand when the fragment's view goes away.
        var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
        if (guideView != null) {
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.let {
                (it as? FrameLayout)?.removeView(guideView)
            }
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    private fun removeGuideLater(){
        // Posting through the RecyclerView defers the work to a later main-thread message instead
        // of running it inside the current callback.
        mRecyclerView.post{
            removeGuideView()
        }
    }

    private fun removeGuideView(){
        var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
        if (guideView != null) {
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.let {
                (it as? FrameLayout)?.removeView(guideView)
            }
            // Bottom padding is reset only when a guide was actually removed, but ClickTracker is
            // re-enabled either way.
            applyBottomPadding(0)
        }
        ClickTracker.getInstance().isEnabled=true
    }

    private fun showGuideLater(){
        mRecyclerView.post{
            showGuideView()
        }
    }

    private fun showGuideView(){
        // A show posted earlier may run after a pause, so it turns into a removal instead.
        if(!isResumed){
            removeGuideLater()
            return
        }
        var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
        if (guideView != null) {
            guideView.visibility=View.VISIBLE
            // Pads the list by 90dp so its last items can scroll clear of the guide card laid 57dp
            // above the bottom.
            applyBottomPadding(DensityUtils2.dp2px(BaseApplication.getAppContext(),90f))
            ClickTracker.getInstance().isEnabled=false
        } else {
            // With no view present, the saved guide data lets the card be rebuilt, for example
            // after the fragment was recreated.
            guideHeaderObject?.let{
                showIqiyiGuide(it)
            }
        }
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        isResumed=true
        // Returning to the fragment shows the guide again unless login or binding has already been
        // reported.
        if(!isLoggedIn&&!isBound) {
            showGuideLater()
        }
    }

    private fun showIqiyiGuide(iqiyiGuideHeaderObject: JSONObject) {
        val context = context ?: return
        val device = DeviceConnectionManager.getInstance().selectedDevice
        val isDeviceActive = device?.connectionState == 2
        var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
        // A view is created only if none exists yet, the user is neither logged in nor bound, and
        // the fragment is visible and not hidden.
        if (guideView == null && !isLoggedIn && !isBound&&!isHidden&&isVisible) {
            // Stored before the type check below, so a guide skipped for an inactive device can
            // still be rebuilt later by showGuideView.
            guideHeaderObject=iqiyiGuideHeaderObject
            guideView = LayoutInflater.from(context).inflate(R.layout.speaker_iqiyi_guide_card, null)
            guideView.id = R.id.speaker_iqiyi_guide_view
            val title = guideView.findViewById<TextView>(R.id.title)
            val subtitle = guideView.findViewById<TextView>(R.id.subtitle)
            val button = guideView.findViewById<TextView>(R.id.button)
            val payload = iqiyiGuideHeaderObject.optJSONObject("payload")
            val linkInfo = payload?.optJSONObject("linkInfo")
            val titleText=payload?.optString("title")
            val subTitleText=payload?.optString("subTitle")
            val guideType=payload?.optInt("type")
            // Type 1 guides need the selected device to have connectionState 2; otherwise the
            // method returns before anything is added or registered.
            if(guideType!=null&&guideType==1&&!isDeviceActive){
                return
            }
            val link=linkInfo?.optString("link")
            val text=linkInfo?.optString("text")
            val linkType=linkInfo?.optString("type")
            title.text=titleText
            subtitle.text=subTitleText
            button.text=text
            button.setOnClickListener{
                handleGuideLink(link,linkType)
            }
            val contentView =
                activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
            // 设置布局参数
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.bottomMargin=DensityUtils2.dp2px(BaseApplication.getAppContext(),57f)
            // When the content view is not a FrameLayout, the safe cast yields null and the guide
            // is never attached.
            contentView?.addView(guideView, layoutParams)
            // Subscribes to the login and bind events only while a guide has been created, and the
            // check avoids registering twice.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this)
            }
            // The view is added without padding and without disabling ClickTracker; showGuideView
            // does both in a later message.
            showGuideLater()
        }
    }

    private fun handleGuideLink(link: String?, linkType: String?){
        // Does nothing unless both link and type were present in the guide payload.
        if(link==null||linkType == null)return
        if("H5"==linkType){
            val device = DeviceConnectionManager.getInstance().selectedDevice
            if(device!=null){
                val cuid = device.sn
                val clientId = device.clientId
                val url =
                    link.replace("\\{cuid\\}".toRegex(), cuid).replace("\\{clientId\\}".toRegex(), clientId)
                val bundle=Bundle()
                bundle.putString("web_url",url)
                Router2.getInstance()
                        .path("/core/CommonWebActivity")
                        .with(bundle)
                        .navigate()
            }

        }else{
            // Any type other than "H5" is passed to the URL router unchanged.
            UrlRouter.getInstance().open(link)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIqiyiLoginEvent(event: IqiyiLoginEvent){
        // A false value only updates the flag, so the guide stays and the subscription remains
        // active.
        isLoggedIn=event.value
        if(isLoggedIn){
            // Once logged in the guide is never needed again, so the fragment stops listening and
            // removes the card and its padding.
            EventBus.getDefault().unregister(this)
            var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
            if (guideView != null) {
                val contentView =
                        activity?.window?.decorView?.findViewById<View>(android.R.id.content) as FrameLayout
                contentView.removeView(guideView)
                applyBottomPadding(0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIqiyiBindEvent(event: IqiyiBindEvent){
        // Same handling as login: true unsubscribes and removes the guide, false only records the
        // state.
        isBound=event.value
        if(isBound){
            EventBus.getDefault().unregister(this)
            var guideView = activity?.window?.decorView?.findViewById<View>(R.id.speaker_iqiyi_guide_view)
            if (guideView != null) {
                val contentView =
                        activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? FrameLayout
                contentView?.removeView(guideView)
                applyBottomPadding(0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root=super.onCreateView(inflater, container, savedInstanceState)
        // The flags are assigned before the JSON is parsed, so a JSONException still leaves them
        // restored.
        savedInstanceState?.apply {
            try {
                isLoggedIn= getBoolean("iqiyi_guide_is_login",false)
                isBound= getBoolean("iqiyi_guide_is_bind",false)
                getString("iqiyi_guide_json")?.takeIf { it.isNotEmpty() }?.let {
                    guideHeaderObject= JSONObject(it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Everything, both flags included, is saved only when guide data exists; otherwise both
        // flags come back false on restore.
        guideHeaderObject?.apply{
            outState.putString("iqiyi_guide_json",this.toString())
            outState.putBoolean("iqiyi_guide_is_login",isLoggedIn)
            outState.putBoolean("iqiyi_guide_is_bind",isBound)
        }
    }
}
