/*
 * Shows a habit-plan card on the home screen for the currently selected device: a setup (OOBE)
 * view, an empty view, or check-in counts, a progress bar, an optional description and a list of
 * plan items. onCreateView reads the device ids, finds the views and gets a ViewModel scoped to
 * the host fragment. onBindView and later resumes ask that ViewModel for data. Four LiveData
 * streams then push results back to the views, and they are observed only while the card is
 * attached to the window. Tapping the "more" row opens the habit activity through the router.
 */
package fenvetec.card

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.adapter.FenveTecListAdapter
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecHomeCardPayload.CompletionCounts
import com.baidu.duer.superapp.childmode.view.FenveTecProgressView
import com.baidu.duer.superapp.childmode.view.SimpleDividerItemDecoration
import com.baidu.duer.superapp.childmode.viewmodel.FenveTecHomeCardViewModel
import com.baidu.duer.superapp.childmode.widget.NoScrollingLinearLayoutManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import logging.Logger
import router.Router

class FenveTecHomeCardCreator : CompactCardCreator(), View.OnClickListener {

    companion object {
        const val TAG = "FenveTecHomeCardCreator"
    }

    private lateinit var viewModel: FenveTecHomeCardViewModel
    /**
     * Set once in onCreateView and left null when no device is selected; both are passed unchanged
     * to every getFenveTec request.
     */
    private var clientId: String? = null
    private var deviceSn: String? = null
    private var device: BaseDevice? = null

    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FenveTecListAdapter
    private lateinit var oobeView: View

    private lateinit var planCompletedView: TextView
    private lateinit var planUncompletedView: TextView
    private lateinit var progressView: FenveTecProgressView
    private lateinit var planContentLayout: View

    private lateinit var moreView: View
    private lateinit var moreArrow: ImageView
    private lateinit var planDescView: TextView
    private lateinit var divider: View

    /**
     * Stays false until the first onResume, so only later resumes trigger refreshCard.
     */
    private var resumed: Boolean = false

    override fun onCreateView(rootView: View?) {
        // The selected device is read only here, so these ids keep the value from when the view
        // was created.
        device = DeviceConnectionManager.getInstance().selectedDevice
        device?.let {
            clientId = it.clientId
            deviceSn = it.sn
        }
        // Every later callback touches viewModel and the view fields, so it needs a non-null
        // rootView here; otherwise reading a lateinit field throws
        // UninitializedPropertyAccessException.
        rootView?.let {
            initViews(it)
            initViewModel()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only sets the flag; later ones reload the card
        if (resumed) {
            refreshCard()
        } else {
            resumed = true
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Observers are added on every attach and removed on every detach, so they do not stack up
        // as the card scrolls in and out.
        observeViewModel()
    }

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        Logger.tag(TAG).log("onBindView：$pos")
        // Only the bind-time request passes true as the third argument; refreshCard leaves it out.
        viewModel.getFenveTec(clientId, deviceSn, true)
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        removeObservers()
    }

    override fun typeId(): Int {
        return 12003;
    }

    override fun layout(): Int {
        return R.layout.childmode_card_habit_formation
    }

    /**
     * The fragment is the lifecycle owner, so updates reach these views only while its lifecycle
     * is at least started.
     */
    private fun observeViewModel() {
        viewModel.oobeLiveData.observe(fragment) {
            updateOobeVisibility(it)
        }

        viewModel.hasHabitsLiveData.observe(fragment) {
            updateEmptyVisibility(it)
        }

        viewModel.summaryLiveData.observe(fragment) {
            bindProgress(it)
        }

        viewModel.habitListLiveData.observe(fragment) {
            updateHabitList(it)
        }
    }

    private fun initViews(rootView: View) {
        emptyView = rootView.findViewById(R.id.empty_view)
        oobeView = rootView.findViewById(R.id.oobe_view)
        planContentLayout = rootView.findViewById(R.id.plan_content_layout)
        progressView = rootView.findViewById(R.id.plan_progress_view)
        planUncompletedView = rootView.findViewById(R.id.plan_uncompleted)
        planCompletedView = rootView.findViewById(R.id.plan_completed)
        planDescView = rootView.findViewById(R.id.plan_desc)
        divider = rootView.findViewById(R.id.divider)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        // This runs once per created view, so the decoration is added only once to this
        // RecyclerView.
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        recyclerView.layoutManager =
            NoScrollingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        adapter = FenveTecListAdapter()
        recyclerView.adapter = adapter
        moreView = rootView.findViewById(R.id.more)
        moreArrow = rootView.findViewById(R.id.more_arrow)
        // The creator itself handles the click, and onClick does not check which view was tapped.
        moreView.setOnClickListener(this)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(fragment).get(FenveTecHomeCardViewModel::class.java)
    }

    /**
     * True, which comes from hasHabitsLiveData, shows planContentLayout and hides emptyView; false
     * does the reverse. In both cases the more row is constrained below whichever block is
     * visible.
     */
    private fun updateEmptyVisibility(isEmptyList: Boolean) {
        if (isEmptyList) {
            emptyView.visibility = View.GONE
            planContentLayout.visibility = View.VISIBLE
            val layoutParams = moreView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = planContentLayout.id
        } else {
            emptyView.visibility = View.VISIBLE
            planContentLayout.visibility = View.GONE
            val layoutParams = moreView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = emptyView.id
        }
    }

    /**
     * Hiding the OOBE view does not bring back emptyView or planContentLayout; their visibility is
     * left to updateEmptyVisibility.
     */
    private fun updateOobeVisibility(isShowOobe: Boolean) {
        if (isShowOobe) {
            oobeView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            planContentLayout.visibility = View.GONE
            moreView.visibility = View.GONE
            moreArrow.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            oobeView.visibility = View.GONE
            moreView.visibility = View.VISIBLE
            moreArrow.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter receives the whole list as emitted by habitListLiveData.
     */
    private fun updateHabitList(habitItems: List<FenveTecPlanItem>) {
        adapter.setData(habitItems)
    }

    private fun removeObservers() {
        viewModel.oobeLiveData.removeObservers(fragment)
        viewModel.hasHabitsLiveData.removeObservers(fragment)
        viewModel.habitListLiveData.removeObservers(fragment)
        viewModel.summaryLiveData.removeObservers(fragment)
    }

    /**
     * Each label is a resource string followed by a space and the count. The colour and 16dp size
     * spans cover only the appended part. For example, with a 4-character string and
     * completedCount 12, the spans cover positions 4 to 7, which is " 12".
     */
    private fun bindProgress(summaryModel: CompletionCounts) {
        val str1 = context.resources.getString(R.string.childmode_habit_formation_checkin)
        var ssb = SpannableStringBuilder(str1)
        var length = ssb.length
        ssb.append(" " + summaryModel.completedCount)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#32C76D")),
            length,
            ssb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(AbsoluteSizeSpan(16, true), length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        planCompletedView.text = ssb

        var str2 = context.resources.getString(R.string.childmode_habit_formation_uncheckin)
        ssb = SpannableStringBuilder(str2)
        length = ssb.length
        ssb.append(" " + summaryModel.uncompletedCount)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#3C77FC")),
            length,
            ssb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(AbsoluteSizeSpan(16, true), length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        planUncompletedView.text = ssb

        // This is float division. Completed 3 and uncompleted 1 give 3f / 4 * 100 = 75.0. When
        // both counts are zero the result is NaN, and that NaN is passed to setProgress.
        val progress =
            summaryModel.completedCount.toFloat() / (summaryModel.completedCount + summaryModel.uncompletedCount) * 100
        progressView.setProgress(progress)

        val desc = summaryModel.desc
        // A null or empty description only hides the view; any earlier text stays set on it.
        if (desc != null && desc.isNotEmpty()) {
            planDescView.text = desc
            planDescView.visibility = View.VISIBLE
        } else {
            planDescView.visibility = View.GONE
        }
    }

    /**
     * This reuses the ids captured in onCreateView and calls getFenveTec without the third
     * argument that onBindView passes.
     */
    private fun refreshCard() {
        Logger.tag(TAG).log("refreshCard")
        viewModel.getFenveTec(clientId, deviceSn)
    }

    override fun onClick(v: View?) {
        // Every click goes to this fixed route, whichever view was clicked.
        Router.getInstance().build("/childmode/FenveTecActivity").navigation();
    }
}
