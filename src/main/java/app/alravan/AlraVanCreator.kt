/*
 * Shows the current device's alarm clocks as a card, with a list state and a no-network state.
 * onCreateView wires the views, click handlers and adapter, and onBindView starts loading once it
 * gets RenderAlraVanInfo data. loadClocks fetches the list off the main thread and hands the
 * result to bindClockList or onLoadClocksError on the main thread. Reloads are also triggered by
 * resume, a RefreshCardEvent, a matching DLP message, the adapter's completion callback and
 * reattachment. Detaching drops the listeners, in-flight loads and pending delayed reloads.
 */
package app.alravan

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.card2.CompactCardCreator
import app.clock2.ClockNetworkHelper
import app.models.RefreshCardEvent
import callback.ActionCallback
import router.AppRouter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.clock.R
import com.baidu.duer.superapp.clock.adapter.BaseClockItemAdapter
import com.baidu.duer.superapp.clock.adapter.CommonClockItemAdapter
import com.baidu.duer.superapp.clock.card.entity.RenderAlraVanInfo
import com.baidu.duer.superapp.clock.model.ClockItemModel
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.AlarmSetPayload
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 闹钟卡片
 */
class AlraVanCreator : CompactCardCreator(), View.OnClickListener, IOnReadListener {


    /**
     * Bound to the main looper so delayed reloads run on the UI thread, and detach can cancel them
     * all with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The first onResume only clears this flag, and every later resume reloads the list.
     */
    var firstResume = true

    /**
     * 卡片信息
     */
    private lateinit var cardInfo: RenderAlraVanInfo

    /**
     * 标题
     */
    private lateinit var titleView: TextView

    /**
     * 更多
     */
    private lateinit var moreView: TextView

    /**
     * 内容
     */
    private lateinit var contentView: SuperRecyclerView

    /**
     * 适配器
     */
    private lateinit var clockAdapter: BaseClockItemAdapter

    /**
     * Replaced with a new list on each successful load, so the adapter never sees a list that is
     * being filled.
     */
    private lateinit var clockList: MutableList<Any>

    /**
     * 添加闹钟
     */
    private lateinit var addClockView: ConstraintLayout


    /**
     * Shown only when a load fails, and hidden again once a list binds.
     */
    private lateinit var noNetworkLayout: LinearLayout
    /**
     * 无网络
     */
    private lateinit var noNetworkView: ConstraintLayout

    /**
     * 更新卡片列表数据
     */
    private fun bindClockList(events: List<ClockItemModel>) {
        noNetworkLayout.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        clockList = mutableListOf<Any>()
        events.forEach { item ->
            clockList.add(item)
        }
        
        // An empty result still gets one plain Any() element, so zero alarms gives a list of size
        // 1. How that element is shown is left to the adapter.
        if (clockList.size < 1) {
            clockList.add(Any())
        }
        addClockView.visibility = View.VISIBLE
        clockAdapter.setData(clockList)
        
        // The refresh is posted to the view's message queue rather than run inline.
        contentView.post { notifyAdapterChanged() }
    }

    /**
     * 加载数据失败
     */
    private fun onLoadClocksError(error: Throwable) {
        addClockView.visibility = View.GONE
        noNetworkLayout.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    /**
     * 加载闹钟列表
     */
    fun loadClocks() {
        // The fetch runs on the io scheduler and the callbacks run on the main thread because they
        // touch views. Each call adds its own subscription, so overlapping calls can each bind in
        // turn.
        val disposable = ClockNetworkHelper.observeClockList(AppRouter.getCurrentDevice())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bindClockList(it)
            }, {
                onLoadClocksError(it)
            })
        // Tracked so that onViewDetachedFromWindow can cancel a load still in flight.
        disposables.add(disposable)
    }

    /**
     * 重新加载闹钟列表
     */
    private fun reloadClocks() {
        loadClocks()
    }

    /**
     * 更新适配器
     */
    private fun notifyAdapterChanged() {
        clockAdapter.notifyDataSetChanged()
    }

    override fun onBindView(jsonObject: CommonItemInfo?, pos: Int) {
        super.onBindView(jsonObject, pos)
        // Only RenderAlraVanInfo item data binds the card and starts a load. Any other or null
        // data leaves the card untouched.
        if (jsonObject != null && jsonObject.itemData != null && jsonObject.itemData is RenderAlraVanInfo) {
            val data = jsonObject.itemData
            val cardInfo = if (data is RenderAlraVanInfo) data else null
            if (cardInfo == null) return
            this.cardInfo = cardInfo
            titleView.text = context.resources.getString(R.string.clock_card_title)
            loadClocks()
        }
    }

    override fun typeId(): Int {
        return 5329
    }

    override fun layout(): Int {
        return R.layout.clock_render_clock_card
    }

    override fun onCreateView(itemView: View?) {
        if (itemView == null) return
        titleView = itemView.findViewById(R.id.tv_title)
        moreView = itemView.findViewById(R.id.tv_more)
        contentView = itemView.findViewById(R.id.srv_content)
        addClockView = itemView.findViewById(R.id.cl_add_clock)
        noNetworkLayout = itemView.findViewById(R.id.ll_no_network)
        noNetworkView = itemView.findViewById(R.id.cl_no_network)
        moreView.setOnClickListener(this)
        addClockView.setOnClickListener(this)
        noNetworkView.setOnClickListener(this)
        clockAdapter = CommonClockItemAdapter()
        contentView.adapter = clockAdapter
        contentView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        clockAdapter.setCallback(object : ActionCallback {
            // When the adapter reports that an action has completed, a reload is scheduled 5000 ms
            // later. Detaching cancels it if it has not run.
            override fun onComplete() {
                // 延迟刷新闹钟列表
                handler.postDelayed({
                    reloadClocks()
                }, 5000)
            }
        })
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by reference against the views found in onCreateView.
        when (v) {
            moreView -> AppRouter.openUrl("https://home.example/saiya/smarthome/alarm.html#/?webviewType=jalvozoH5PageGlass&tab=alarms")
            addClockView -> {
                AppRouter.setEntrance("CLOCK_CARD_MAIN")
                AppRouter.openUrl("https://home.example/saiya/smarthome/alarm.html#/addAlarm?webviewType=jalvozoH5PageGlass&tab=alarms&from=cardMain")
            }
            noNetworkView -> {
                loadClocks()
            }
        }
    }

    /**
     * Delivered on the main thread, which matches the other triggers of loadClocks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCardEvent(event: RefreshCardEvent) {
        loadClocks()
    }

    /**
     * Cleared rather than disposed on detach, so it can still take new subscriptions after
     * reattaching.
     */
    private var disposables = CompositeDisposable()

    /**
     * Set on detach because loads and delayed reloads are cancelled then, so the next attach
     * fetches a fresh list.
     */
    private var reloadOnAttach = false

    override fun onResume() {
        super.onResume()
        if(!firstResume){
            loadClocks()
        }else {
            firstResume = false
        }

    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Guards against registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        DlpClientManager.getInstance().addOuterReadListener(this)
        if (reloadOnAttach) {
            reloadOnAttach = false
            loadClocks()
        }
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        DlpClientManager.getInstance().removeOuterReadListener(this)
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        reloadOnAttach = true
    }

    /**
     * A reload happens only for a SetAlertSuccess header in the dlp.alerts namespace with an
     * AlarmSetPayload. A null message or event is ignored.
     */
    override fun onRead(message: DlpMessageModel?) {
        val event = message?.event ?: return
        val header = event.header
        val payload = event.payload
        if (TextUtils.equals(header?.name, "SetAlertSuccess")
            && TextUtils.equals(header?.namespace, "dlp.alerts")
        ) {
            if (payload is AlarmSetPayload) {
                loadClocks()
            }
        }
    }


    companion object {
        const val TAG = "RenderAlraVanCreator"
    }
}
