/*
 * Runs a search screen with three states, chosen by setState: history and hot words, live
 * suggestions, and tabbed results. Typing moves between the hot and suggestion states and passes
 * the trimmed text to SugFetcher. Pressing search or typing a newline calls search, and so does
 * tapping a hot word; it saves the query to the history database and requests results, whose JSON
 * becomes a MultiTabContainer. onCreate picks a hint word, requests hot-word resources, builds the
 * views and loads or hides an ad banner, and onResume reloads history. Network callbacks and
 * GlobalScope coroutines parse off the main thread and hand UI work back through handlers or
 * Dispatchers.Main.
 */
package com.baidu.duer.superapp.search

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.container.base.ContainerInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.container.MultiTabContainer
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.container.info.MultiTabInfo
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.view.HomeLoadingWidget
import com.baidu.duer.superapp.search.ad.GetSearchAdReqParam
import com.baidu.duer.superapp.search.ad.SearchAdvertisement
import com.baidu.duer.superapp.search.db.SearchDatabase
import com.baidu.duer.superapp.search.view.SearchHistoryView
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

import app.util5.PrefsUtils
import app.util5.SoftInputUtils
import app.util5.SystemUtils
import app.request.JsonRequest
import app.request.NetworkConstants
import app.gateway.GatewayHelper
import app.search.SearchRepository
import app.tracking.SearchAdTracker
import app.search.db.SearchHistoryEntity
import hotword.HotWordManager
import router.UrlRouter
import http.HttpClient
import http.ResponseCallback2
import http.Response2
import com.baidu.duer.superapp.search.container.SearchSugListContainer
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.duer.superapp.core.skeleton.DataConverter

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered at a router path. It holds all search UI state: state decides which of the
 * history/hot, suggestion and result layouts is visible, and query holds the last text searched.
 */
@Route(path = "/search/SearchActivity")
class SearchActivity : DialogActivity() {

    private lateinit var rootLayout: ViewGroup

    private lateinit var searchQueryEt: EditText

    private lateinit var searchDeleteIv: ImageView
    private lateinit var bannerDeleteBtn: ImageView

    private lateinit var cancelTv: TextView

    /**
     * Wraps findView. In STATE_HOT it is visible only when findView has at least one entry.
     */
    private lateinit var findLayout: View
    /**
     * Scroll parent of the history, find and hot sections. Scrolling it hides the soft keyboard.
     */
    private lateinit var historyHotLayout: NestedScrollView
    private lateinit var historyLayout: View
    private lateinit var deleteHistoryBtn: View
    /**
     * Shows rows read from the history database by loadHistory.
     */
    private lateinit var historyView: SearchHistoryView
    /**
     * Shows names parsed from the hot-word response's findResource list, wrapped as history
     * entities with time 0.
     */
    private lateinit var findView: SearchHistoryView
    private lateinit var hotLayout: View
    private lateinit var hotMusicLayout: View
    private lateinit var hotMusicGridView: GridView
    /**
     * Null until the first hot-word response. setState counts a null adapter as zero items.
     */
    private var hotMusicAdapter: HotWordAdapter? = null
    private lateinit var hotUnicastLayout: View
    private lateinit var hotUnicastGridView: GridView
    /**
     * Filled from the audioUnicastResource list, which parseHotWordData stores in
     * SearchData.findWords.
     */
    private var hotUnicastAdapter: HotWordAdapter? = null

    /**
     * Hosts the suggestion list view, which initView adds with left and right margins.
     */
    private lateinit var sugLayout: FrameLayout
    private lateinit var sugListContainer: SearchSugListContainer
    private lateinit var sugListView: View
    /**
     * Created first in initView because the suggestion container is wired to it.
     */
    private lateinit var sugFetcher: SugFetcher

    /**
     * Always holds loadingWidget. resultView is added over it for each successful search.
     */
    private lateinit var resultLayout: FrameLayout
    /**
     * Replaced by every successful result response. It stays null until the first one.
     */
    private var resultContainer: MultiTabContainer? = null
    /**
     * View of the current resultContainer. It is removed from resultLayout before each new search
     * and before each new result is shown.
     */
    private var resultView: View? = null

    private lateinit var loadingWidget: HomeLoadingWidget

    private lateinit var adBanner: Banner
    private lateinit var adBannerCardView: CardView

    /**
     * Holds one of the STATE_ constants. It starts at STATE_HOT and changes only through setState.
     */
    private var state = STATE_HOT
    /**
     * Last query searched. handleTabResponse copies it into the extras of every result tab.
     */
    private var query: String? = null
    /**
     * A random word from HotWordManager, or empty if it returns null. It is used as the input hint
     * and searched when the input is blank.
     */
    private lateinit var hotWordFromHome: String

    /**
     * Main-looper handler used for the ad banner, so network callbacks can change the banner from
     * any thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        // Must run before initView, which uses the word as the hint. The hot-word request is
        // answered asynchronously and its handler writes to views that initView assigns.
        loadLastHotWord()
        requestHotWord()
        initView()
        // The banner is only requested when the one-day hide window from a banner close has
        // passed.
        if (shouldShowAd()) {
            loadAd()
        } else {
            hideAdBanner()
        }
    }

    public override fun onResume() {
        super.onResume()
        HomeStatistics.reportSearchDisplayed()
        // Rereads history every time the screen comes forward, so the list matches the database.
        loadHistory()
        if (shouldShowAd()) {
            // Counts an impression only if the card is visible right now, so an ad still loading
            // at this point is not counted.
            reportAdShown()
        } else {
            hideAdBanner()
        }
    }

    /**
     * setText fires the TextWatcher first, so a non-empty query briefly enters STATE_SUG and
     * starts a suggestion fetch. performSearch then switches to STATE_SEARCH. A null or empty
     * query leaves the screen in STATE_HOT and sends no request.
     */
    fun search(query: String?) {
        this.query = query
        searchQueryEt.setText(this.query)
        performSearch()
    }

    // The ad banner stays hidden for one day after the user closed it
    fun shouldShowAd(): Boolean {
        val context = BaseApplication.getAppContext()
        val lastTime = PrefsUtils.getDefaultPref(context, "LAST_TIME_BANNER_DELETE", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        // 86400000 ms is 24 hours. If the preference was never written, lastTime is 0, the
        // difference is the full current time and the ad shows.
        return currentTimeMillis - lastTime > 86400000L
    }

    private fun reportAdShown() {
        if (adBannerCardView.visibility == View.VISIBLE) {
            SearchAdTracker.reportAdShow()
        }
    }

    /**
     * Expects data.pages[0] with type "TAB" and a moduleList. Each module becomes one
     * "search.result_list" tab in a MultiTabInfo. Called on the network callback thread, so the UI
     * steps are posted through mHandler.
     */
    private fun handleTabResponse(data: String?) {
        try {
            // A null body throws here. The throw is caught below and leads to the load error.
            val json = JSONObject(data!!)
            val dataObj = json.optJSONObject("data")
            dataObj?.let {
                val pages = dataObj.optJSONArray("pages")
                val page = pages.optJSONObject(0)
                val type = page?.optString("type")
                val moduleList = page.optJSONArray("moduleList")
                // Any page type other than "TAB", or a missing data object, falls through to
                // showLoadError.
                if ("TAB" == type) {
                    val tabInfo = MultiTabInfo()
                    tabInfo.list = ArrayList()
                    tabInfo.index = 0
                    val length = moduleList.length()
                    for (i in 0 until length) {
                        val moduleItem = moduleList.optJSONObject(i)
                        val attrs = moduleItem.optJSONObject("attrs")
                        val title = attrs.optString("title")
                        val selected = attrs.optBoolean("selected")
                        val forbidden = attrs.optBoolean("forbidden")

                        val info = CommonListInfo()
                        val resourceType = moduleItem.optString("type")
                        // STATIC modules carry their list JSON inline. Any other module is loaded
                        // later from SEARCH_DATA_URL plus the module id, for example id "42" gives
                        // SEARCH_DATA_URL + "42".
                        if ("STATIC" == resourceType) {
                            val data = moduleItem.optString("data")
                            info.setJsonString(data)
                        } else {
                            val reqId = moduleItem.optString("id")
                            info.setDataUrl(NetworkConstants.SEARCH_DATA_URL + reqId)
                        }
                        info.title = title
                        // 页脚不可见
                        info.isFooterViewInvisible = true
                        info.forbidden = forbidden
                        info.mExtra.put("query", query)

                        val innerContainerInfo = ContainerInfo()
                        innerContainerInfo.type = "search.result_list"
                        innerContainerInfo.setData(info)
                        tabInfo.list.add(innerContainerInfo)

                        // If several modules are marked selected, the last one wins. If none is,
                        // the first tab (index 0) is shown.
                        if (selected) {
                            tabInfo.index = i
                        }
                    }
                    resultContainer = Skeleton.getInstance().generateContainer("search.result_multi_tab", tabInfo) as MultiTabContainer
                    mHandler.post { showResultContainer() }
                    // Skips the error post, which is reached only on failure or a non-TAB page.
                    return
                }
            }
        } catch (e: Exception) {
        }
        mHandler.post { showLoadError() }
    }

    /**
     * Reads data.resources[0].payload. Names in findResource become history entities for findView,
     * audioMusicResource fills hotWords and audioUnicastResource fills findWords. If any object
     * along the path is missing, the throw is caught and all three lists stay null, because they
     * are assigned only at the end.
     */
    private fun parseHotWordData(json: String?): SearchData {
        val data = SearchData()
        try {
            val history = ArrayList<SearchHistoryEntity>()
            val hotWords = ArrayList<HotWord2>()
            val findWords = ArrayList<HotWord2>()
            val dataObj: JSONObject = JSONObject(json!!).optJSONObject("data")
            val resources = dataObj.optJSONArray("resources")
            val resource: JSONObject = resources.optJSONObject(0)
            val payload = resource.optJSONObject("payload")
            val findResource = payload.optJSONObject("findResource")
            val musicResource = payload.optJSONObject("audioMusicResource")
            val radioResource = payload.optJSONObject("audioUnicastResource")
            val findList = findResource.optJSONArray("list")
            val musicList = musicResource.optJSONArray("list")
            val radioList = radioResource.optJSONArray("list")
            var length = findList.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val word: JSONObject = findList.optJSONObject(i)
                    val entity = SearchHistoryEntity()
                    entity.query = word.optString("name")
                    entity.time = 0
                    history.add(entity)
                }
            }
            length = musicList.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val word = musicList.optJSONObject(i)
                    val hotWord = HotWord2()
                    hotWord.word = word.optString("name")
                    hotWords.add(hotWord)
                }
            }
            length = radioList.length()
            if (length > 0) {
                for (i in 0 until length) {
                    val word = radioList.optJSONObject(i)
                    val hotWord = HotWord2()
                    hotWord.word = word.optString("name")
                    findWords.add(hotWord)
                }
            }
            data.history = history
            data.hotWords = hotWords
            data.findWords = findWords
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        hotUnicastAdapter?.notifyDataSetChanged()
        hotMusicAdapter?.notifyDataSetChanged()
        return data
    }

    /**
     * Parsing runs on the coroutine's thread; the views change on Main. New adapters replace the
     * old ones, and a null list becomes an empty adapter. STATE_HOT is reapplied only if still
     * active, so section visibility follows the new counts without pulling the user out of
     * suggestions or results.
     */
    private suspend fun handleHotWordResponse(response: Response2<String>) {
        val data = parseHotWordData(response.getData())
        withContext(Dispatchers.Main) {
            findView.data = data.history
            hotMusicAdapter = HotWordAdapter(data.hotWords ?: ArrayList(), "MUSIC")
            hotMusicGridView.adapter = hotMusicAdapter
            hotUnicastAdapter = HotWordAdapter(data.findWords ?: ArrayList(), "UNICAST")
            hotUnicastGridView.adapter = hotUnicastAdapter
            if (state == STATE_HOT) {
                setState(STATE_HOT)
            }
        }
    }

    private fun loadLastHotWord() {
        hotWordFromHome = HotWordManager.randomWord() ?: ""
    }

    /**
     * Reuses the stored row for the same query if one exists, so a repeat search refreshes that
     * row's time. A null query is looked up as an empty string. loadHistory then refreshes
     * historyView.
     */
    private fun saveSearchHistory() {
        var entity = SearchDatabase.getInstance(this).searchHistoryDao().findByQuery(query ?: "")
        if (entity == null) {
            entity = SearchHistoryEntity()
        }
        entity.query = query
        entity.time = System.currentTimeMillis()
        SearchDatabase.getInstance(this).searchHistoryDao().insert(entity)
        loadHistory()
    }

    private fun performSearch() {
        // Empty or null queries do nothing. This guard also covers retries.
        if (TextUtils.isEmpty(query)) {
            return
        }
        setState(STATE_SEARCH)

        // Puts the cursor after the last character before focus is dropped.
        searchQueryEt.setSelection(query?.length ?: 0)
        searchQueryEt.clearFocus()

        SystemUtils.hideKeyboard(this)

        // These are hidden directly, in addition to the top-level toggles setState has just made.
        sugLayout.visibility = View.INVISIBLE
        historyLayout.visibility = View.INVISIBLE
        hotLayout.visibility = View.INVISIBLE

        // Drops the previous result view and shows the loading state until the response arrives.
        resultLayout.removeView(resultView)
        resultLayout.visibility = View.VISIBLE
        loadingWidget.onLoading()

        // The query is stored before the request, so it stays in history even if the search fails.
        saveSearchHistory()

        // request
        val request = JsonRequest<String>(String::class.java, "/xiaoduapp/v3/search", object : ResponseCallback2<String> {
            override fun onFail(code: Int, e: Throwable) {
                mHandler.post { showLoadError() }
            }

            override fun onSuccess(response: Response2<String>) {
                handleTabResponse(response.getData())
            }
        })
        request.setAuthRequired(true)
        request.addParam("query", query)

        HttpClient.getInstance().enqueue(request)

    }

    /**
     * Only STATE_HOT works out its sections from data. The hot section needs both grids to be
     * non-empty: 5 music words and 0 unicast words hide it. Each call reports the state shown. A
     * value other than the three constants only updates state.
     */
    private fun setState(s: Int) {
        state = s
        when (s) {
            STATE_HOT -> {
                // 历史+热词
                historyHotLayout.visibility = View.VISIBLE
                // 历史
                historyLayout.visibility = if ((historyView.data?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
                findLayout.visibility = if ((findView.data?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
                val length1 = hotMusicAdapter?.count ?: 0
                val length2 = hotUnicastAdapter?.count ?: 0
                hotLayout.visibility = if (length1 > 0 && length2 > 0) View.VISIBLE else View.INVISIBLE
                // sug
                sugLayout.visibility = View.INVISIBLE
                // 搜索结果
                resultLayout.visibility = View.INVISIBLE
                SearchRepository.reportDisplay("STATE_HOT")
            }
            STATE_SUG -> {
                // 历史+热词
                historyHotLayout.visibility = View.INVISIBLE
                // sug
                sugLayout.visibility = View.VISIBLE
                // 搜索结果
                resultLayout.visibility = View.INVISIBLE
                SearchRepository.reportDisplay("STATE_SUG")
            }
            STATE_SEARCH -> {
                // 历史+热词
                historyHotLayout.visibility = View.INVISIBLE
                // sug
                sugLayout.visibility = View.INVISIBLE
                // 搜索结果
                resultLayout.visibility = View.VISIBLE
                SearchRepository.reportDisplay("STATE_SEARCH")
            }
        }
    }

    /**
     * sugFetcher must exist before the suggestion container is wired to it. The method ends in
     * STATE_HOT.
     */
    private fun initView() {
        sugFetcher = SugFetcher()

        rootLayout = findViewById(R.id.search_root_layout)
        searchQueryEt = findViewById(R.id.search_query_et)
        searchQueryEt.hint = hotWordFromHome
        searchQueryEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // readText is the chunk just inserted. If that chunk is exactly "\n", the trimmed
            // field text is searched, or the hint word if the field is blank. For example, typing
            // Enter after "ab" searches "ab", and search replaces the field text. Deletions insert
            // nothing, so readText is "" and they take the else branch. There, non-blank text
            // shows suggestions for it and blank text returns to STATE_HOT.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val readText = s.toString().substring(start, start + count)
                if ("\n" == readText) {
                    val textQuery: String = searchQueryEt.text.toString().trim()
                    if (textQuery.isNotEmpty()) {
                        search(textQuery)
                    } else if (hotWordFromHome.isNotEmpty()) {
                        search(hotWordFromHome)
                    }
                } else {
                    val textQuery: String = searchQueryEt.text.toString().trim()
                    if (textQuery.isNotEmpty()) {
                        setState(STATE_SUG)
                        searchDeleteIv.visibility = View.VISIBLE
                        sugFetcher.refresh(textQuery)
                    } else {
                        searchDeleteIv.visibility = View.GONE
                        setState(STATE_HOT)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        // The IME search key follows the same fallback as a typed newline and consumes the action.
        // Other actions return false and get the default handling.
        searchQueryEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text: String = v.text?.toString()?.trim() ?: ""
                if (text.isNotEmpty()) {
                    search(text)
                } else if (hotWordFromHome.isNotEmpty()) {
                    search(hotWordFromHome)
                }
                return@OnEditorActionListener true
            }
            false
        })
        // Opens the keyboard 500 ms after setup rather than at once.
        mHandler.postDelayed({
            showKeyboardDelayed()
        }, 500)

        searchDeleteIv = findViewById(R.id.search_query_delete)
        searchDeleteIv.setOnClickListener {
            onDeleteClick(it)
        }
        cancelTv = findViewById(R.id.search_cancel)
        cancelTv.setOnClickListener {
            onCancelClick(it)
        }
        findLayout = findViewById(R.id.search_find_layout)
        historyHotLayout = findViewById(R.id.search_history_hot_layout)
        historyHotLayout.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollHideKeyboard(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
        historyLayout = findViewById(R.id.search_history_layout)
        deleteHistoryBtn = findViewById(R.id.search_history_delete)
        deleteHistoryBtn.setOnClickListener {
            onDeleteHistoryClick(it)
        }
        historyView = findViewById(R.id.search_history_view)
        findView = findViewById(R.id.search_find_view)
        hotLayout = findViewById(R.id.search_hot_layout)
        hotMusicLayout = findViewById(R.id.search_hot_music_layout)
        hotMusicGridView = findViewById(R.id.search_hot_music_gridview)
        hotUnicastLayout = findViewById(R.id.search_hot_unicast_layout)
        hotUnicastGridView = findViewById(R.id.search_hot_unicast_gridview)
        sugLayout = findViewById(R.id.search_sug_layout)

        adBanner = findViewById(R.id.banner)
        adBannerCardView = findViewById(R.id.bannerCardView)
        bannerDeleteBtn = findViewById(R.id.banner_delete_button)

        bannerDeleteBtn.setOnClickListener { onBannerDeleteClick(it) }

        // The suggestion container starts with an empty ListInfo and gets its data through
        // sugFetcher. Its view is placed in sugLayout, full size, inset by the
        // search_sug_margin_lr dimension on both sides.
        val listInfo = ListInfo()
        sugListContainer = Skeleton.getInstance().generateContainer("search.sug_list", listInfo) as SearchSugListContainer
        sugListContainer.setFetcher(sugFetcher)
        sugListView = sugListContainer.onCreateView(this, null, sugLayout, null)
        val sugLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val dpLr = resources.getDimensionPixelSize(R.dimen.search_sug_margin_lr)
        sugLp.leftMargin = dpLr
        sugLp.rightMargin = dpLr
        sugLayout.addView(sugListView, sugLp)

        resultLayout = findViewById(R.id.search_result_layout)

        // Retry runs performSearch again with the current query field.
        loadingWidget = HomeLoadingWidget(this)
        loadingWidget.setRetryable {
            onRetryClick()
        }
        val loadingLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        resultLayout.addView(loadingWidget, loadingLp)

        // Starts in STATE_HOT. Hot and history sections show only once their data has loaded.
        setState(STATE_HOT)
    }

    private fun showKeyboardDelayed() {
        SoftInputUtils.showKeyboard(searchQueryEt)
    }

    /**
     * Clearing the text fires the TextWatcher, which hides this icon and returns to STATE_HOT.
     */
    private fun onDeleteClick(view: View) {
        searchQueryEt.setText("")
        SoftInputUtils.showKeyboard(searchQueryEt)
    }

    private fun onCancelClick(view: View?) {
        finish()
    }

    private fun onScrollHideKeyboard(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        SystemUtils.hideKeyboard(this)
    }

    private fun onDeleteHistoryClick(view: View) {
        // The layout is hidden at once and historyView is emptied. The delete runs off the main
        // thread.
        historyLayout.visibility = View.GONE
        historyView.data = ArrayList()
        GlobalScope.launch {
            SearchDatabase.getInstance(this@SearchActivity).searchHistoryDao().deleteAll()
        }
    }

    /**
     * The stored time starts the one-day window that shouldShowAd checks.
     */
    private fun onBannerDeleteClick(view: View) {
        hideAdBanner()
        val context = BaseApplication.getAppContext()

        PrefsUtils.putDefaultPref(context, "LAST_TIME_BANNER_DELETE", System.currentTimeMillis())
    }

    private fun onRetryClick() {
        performSearch()
    }

    /**
     * Runs on the main thread after handleTabResponse built resultContainer. The view is created
     * and added first, and only then is the container's onCreate called.
     */
    private fun showResultContainer() {
        loadingWidget.onSuccess()
        resultLayout.removeView(resultView)
        resultView = resultContainer!!.onCreateView(this, null, resultLayout, null)
        val resultLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        resultLayout.addView(resultView, resultLp)
        resultContainer!!.onCreate()
    }

    /**
     * Sets the loading widget's state to 2. The retry action was wired in initView.
     */
    private fun showLoadError() {
        loadingWidget.setState(2)
    }


    /**
     * The database read runs off the main thread, and the result is applied on Main.
     */
    private fun loadHistory() {
        GlobalScope.launch {
            val entities = SearchDatabase.getInstance(this@SearchActivity).searchHistoryDao().getAll()
            withContext(Dispatchers.Main) {
                updateHistory(entities)
            }
        }
    }

    /**
     * Always stores the entries. Layout visibility is changed only in STATE_HOT, so the suggestion
     * and result states are left alone; setState reads historyView.data later.
     */
    private fun updateHistory(entities: List<SearchHistoryEntity>?) {
        historyView.data = entities
        if (state == STATE_HOT) {
            historyLayout.visibility = if ((entities?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Posted to the main looper so it can be called from network callbacks and lifecycle methods
     * alike.
     */
    private fun hideAdBanner() {
        uiHandler.post { hideAdBannerNow() }
    }

    private fun hideAdBannerNow() {
        adBannerCardView.visibility = View.GONE
    }

    /**
     * Hides the banner on request failure, on null or unsuccessful data, on a failed parse, or on
     * an empty banner list. Otherwise it shows the banner on the main thread.
     */
    private fun loadAd() {
        val param = GetSearchAdReqParam("SEARCH_POS")
        val req = GatewayReq("evnonex://appserver/internal/getAdvertisement", param, "")
        GatewayHelper.send(req, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                if (response.getData() == null || !response.isSuccess()) {
                    hideAdBanner()
                    return
                }
                val advertisement = GatewayHelper.parseResponse(response.getData(), SearchAdvertisement::class.java)
                val bannerList = advertisement?.bannerList
                if (advertisement == null || bannerList == null || bannerList.size <= 0) {
                    hideAdBanner()
                    return
                }
                uiHandler.post { showAdBanner(advertisement) }
            }

            override fun onFail(code: Int, e: Throwable) {
                hideAdBanner()
            }
        })
    }

    /**
     * Images load through GlideImageLoader. The banner auto-plays with a 5000 ms delay, and clicks
     * pass the page index.
     */
    private fun showAdBanner(advertisement: SearchAdvertisement) {
        adBannerCardView.visibility = View.VISIBLE
        adBanner
                .setImages(advertisement.bannerList)
                .setImageLoader(GlideImageLoader())
                .setOnBannerListener { i -> onAdBannerClick(advertisement, i) }
                .isAutoPlay(true)
                .setDelayTime(5000)
                .start()
    }

    /**
     * Rapid repeat taps are dropped. The index picks the banner whose link is opened and is
     * reported as a string.
     */
    private fun onAdBannerClick(advertisement: SearchAdvertisement, i: Int) {
        if (SystemUtils.isFastClick()) {
            return
        }
        UrlRouter.getInstance().open(advertisement.bannerList[i].link)
        SearchAdTracker.reportAdClick(i.toString())
        SearchRepository.reportClick("BANNER")
    }

    /**
     * Sends a JSON body naming an inner url and params {"from": "SEARCH"}. Failures are ignored,
     * so the hot and find sections keep whatever they showed.
     */
    private fun requestHotWord() {
        val request = JsonRequest<String>(String::class.java, "/appserver/gateway/app/v1", object : ResponseCallback2<String> {
            override fun onSuccess(response: Response2<String>) {
                GlobalScope.launch {
                    handleHotWordResponse(response)
                }
            }

            override fun onFail(code: Int, e: Throwable) {

            }
        })
        val json = JSONObject()
        try {
            json.put("url", "evnonex://appserver/internal/hotResourceList")
            val urlParams = JSONObject()
            urlParams.put("from", "SEARCH")
            json.put("params", urlParams)
        } catch (e: JSONException) {
        }

        request.setBody(json.toString())
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * Each adapter holds a fixed word list. type ("MUSIC" or "UNICAST" as created here) is passed
     * to click reporting.
     */
    private inner class HotWordAdapter(val words: List<HotWord2>, val type: String) : BaseAdapter() {
        override fun getCount(): Int {
            return words.size
        }

        override fun getItem(position: Int): Any {
            return words[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses row views through a ViewHolder kept in the tag. Only a new row is inflated and
         * looked up.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val viewHolder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(this@SearchActivity).inflate(R.layout.search_hot_word_item, parent, false)
                viewHolder = ViewHolder()
                viewHolder.numView = convertView.findViewById(R.id.hot_word_num) as TextView?
                viewHolder.dotView = convertView.findViewById(R.id.search_hot_word_dot) as ImageView?
                viewHolder.wordView = convertView.findViewById(R.id.hot_word_tv) as TextView?
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }
            val hotWord = words[position]
            viewHolder.wordView?.text = hotWord.word

            // Rank is position + 1; position 4 shows "5". The first three ranks share one text
            // color and the rest use another. The dot is hidden in every case.
            when (position) {
                0 -> {
                    viewHolder.numView?.text = "1"
                    viewHolder.numView?.setTextColor(Color.parseColor("#E3383D"))
                    viewHolder.numView?.visibility = View.VISIBLE
                    viewHolder.dotView?.visibility = View.INVISIBLE
                }
                1 -> {
                    viewHolder.numView?.text = "2"
                    viewHolder.numView?.setTextColor(Color.parseColor("#E3383D"))
                    viewHolder.numView?.visibility = View.VISIBLE
                    viewHolder.dotView?.visibility = View.INVISIBLE
                }
                2 -> {
                    viewHolder.numView?.text = "3"
                    viewHolder.numView?.setTextColor(Color.parseColor("#E3383D"))
                    viewHolder.numView?.visibility = View.VISIBLE
                    viewHolder.dotView?.visibility = View.INVISIBLE
                }
                else -> {
                    viewHolder.numView?.text = (position + 1).toString()
                    viewHolder.numView?.setTextColor(Color.parseColor("#73757A"))
                    viewHolder.numView?.visibility = View.VISIBLE
                    viewHolder.dotView?.visibility = View.INVISIBLE
                }
            }
            // Rebound on every call because recycled rows move to different words.
            convertView!!.setOnClickListener { onHotWordClick(hotWord) }
            return convertView!!
        }

        /**
         * Sets query and then runs the normal search path. The click is reported with this
         * adapter's type.
         */
        private fun onHotWordClick(hotWord: HotWord2) {
            query = hotWord.word
            search(hotWord.word)
            SearchRepository.reportClick(type)
        }

        inner class ViewHolder {
            internal var numView: TextView? = null
            internal var dotView: ImageView? = null
            internal var wordView: TextView? = null
        }
    }

    /**
     * The query field is read by fetch. The first refresh starts the list container through
     * onCreate; later calls ask it to request again with replaced data.
     */
    class SugFetcher : Fetcher() {
        internal var query: String? = null
        private var started = false

        fun refresh(query: String?) {
            this.query = query
            if (!started) {
                started = true
                listContainer.onCreate()
            } else {
                listContainer.requestWhenReplaceData()
            }
        }

        /**
         * Marks fetching, then posts {"q": query} as JSON. Failure clears the flag and reports
         * failure code 2. Success parses in a coroutine.
         */
        override fun fetch(onFetchListener: FetchCallback) {
            setIsFetching(true)
            val request = JsonRequest<String>(String::class.java, "/xiaoduapp/v3/search/sug", object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    GlobalScope.launch {
                        handleSugResponse(response, onFetchListener)
                    }
                }

                override fun onFail(code: Int, e: Throwable) {
                    setIsFetching(false)
                    onFetchListener.onFailed(2)
                }
            })
            request.setAuthRequired(true)
            val json = JSONObject()
            try {
                json.put("q", query)
                request.setBody(json.toString())
                request.addHeader("Content-Type", "application/json; charset=UTF-8")
            } catch (e: JSONException) {

            }
            HttpClient.getInstance().enqueue(request)
        }

        /**
         * The flag is cleared and the callback run on Main. A null body counts as failure;
         * otherwise the items are parsed into list items.
         */
        private suspend fun handleSugResponse(response: Response2<String>, onFetchListener: FetchCallback) {
            val data = response.getData()
            withContext(Dispatchers.Main) {
                setIsFetching(false)
                if (data == null) {
                    onFetchListener.onFailed(2)
                } else {
                    onFetchListener.onSuccess(DataConverter.parseCommonItems(data))
                }
            }
        }
    }

    /**
     * All lists stay null unless the hot-word JSON parses fully.
     */
    internal class SearchData {
        var history: List<SearchHistoryEntity>? = null
        var hotWords: List<HotWord2>? = null
        var findWords: List<HotWord2>? = null
    }

    class HotWord2 {
        var word: String? = null
    }

    /**
     * Expects each banner path to be a SearchAdvertisement.BannerInfo; any other type fails the
     * cast. Loading is skipped while the activity is finishing or destroyed, since Glide.with
     * rejects a destroyed activity.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val imgUrl = (path as SearchAdvertisement.BannerInfo).imgUrl
            if (context is SearchActivity) {
                if (context.isDestroyed || context.isFinishing) {
                    // 不进行任何操作
                    return
                }
            }
            Glide.with(context)
                    .load(imgUrl)
                    .into(imageView)
        }
    }

    /**
     * Values used by setState and the state field.
     */
    companion object {

        const val STATE_HOT = 1
        const val STATE_SUG = 2
        const val STATE_SEARCH = 3
    }

}
