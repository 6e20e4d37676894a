/*
 * Shows the stored exception messages as one RecyclerView list, grouped by category, with a title
 * drawn above the first row of each category. Each load from ExceptionMsgManager clears msgItems
 * and categoryTitles, refills them, and pushes them to the adapter and the decoration. A reload
 * runs on create, after the settings dialog saves, and whenever the manager calls onChanged. The
 * settings button opens ExceptionMsgNumSettingDialog to change how many messages each category
 * shows. Loads run in a MainScope that is cancelled in onDestroy, where the manager listener is
 * also removed.
 */
package com.baidu.duer.superapp.device.test.monitor

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import com.baidu.duer.superapp.device.test.monitor.view.FloatingItemDecoration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Route(path = "/device/ExceptionMsgListAcitivity")
class ExceptionMsgListAcitivity : CommonTitleActivity(), View.OnClickListener,
    ExceptionMsgManager.ExceptionMsgListener, CoroutineScope {

    /**
     * The adapter holds the same msgItems list object that loadDataAndUpdateUI refills, so
     * notifyDataSetChanged alone is enough to show new rows.
     */
    private val adapter: ExceptionMsgListAdapter by lazy {
        ExceptionMsgListAdapter(
            msgItems, this
        )
    }
    private val itemDecoration: FloatingItemDecoration by lazy {
        FloatingItemDecoration(this, Color.parseColor("#EEEEEE"), 8f, 1f)
    }
    private lateinit var settingView: TextView
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.msg_list) }
    private val emptyView: View by lazy { findViewById<View>(R.id.empty_view) }
    private val mainScope = MainScope()
    private val msgItems = ArrayList<ExceptionMsgItem>()
    /**
     * Maps the msgItems index where a category starts to that category's title, and is read by the
     * decoration.
     */
    private val categoryTitles = HashMap<Int, String>()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onClick(v: View?) {
        // Only the title-bar settings view opens the dialog; other views are ignored.
        if (v == settingView) {
            val dialog = ExceptionMsgNumSettingDialog(this@ExceptionMsgListAcitivity)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCurrentText(ExceptionMsgManager.getCategoryShowNum().toString())
            dialog.setListener(object : ExceptionMsgNumSettingDialog.SettingListener {
                override fun onCancel() {

                }

                override fun onSave(title: String) {
                    // Input that is not a number is dropped by toIntOrNull, so "abc" leaves the
                    // count unchanged, but the list still reloads.
                    title.toIntOrNull()?.let { ExceptionMsgManager.setCategoryShowNum(it) }
                    loadDataAndUpdateUI()
                }
            })
            dialog.show()
        }
    }

    override fun getTitleName(): String {
        return "\u9519\u8bef\u4fe1\u606f\u6c47\u603b"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_exception_activity_msg_list)
        settingView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        settingView.text = "\u8bbe\u7f6e"
        settingView.setTextColor(Color.BLACK)
        settingView.setOnClickListener(this)
        settingView.visibility = View.VISIBLE
        // The floating title height is 50dp converted to pixels; at a density of 3 that is 150px.
        itemDecoration.setTitleHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f, resources.displayMetrics
        ).toInt())
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.run {
            layoutManager = LinearLayoutManager(
                this@ExceptionMsgListAcitivity
            ).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
            setHasFixedSize(true)
            adapter = this@ExceptionMsgListAcitivity.adapter
        }
        loadDataAndUpdateUI()
        // The listener is added after the first load starts and removed in onDestroy, so the
        // manager does not keep calling this destroyed activity.
        ExceptionMsgManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExceptionMsgManager.removeListener(this)
        // Cancelling the scope stops pending loads from touching views after the activity is gone.
        mainScope.cancel()
    }

    private fun loadDataAndUpdateUI() {
        // The block runs on MainScope's main dispatcher, so the view and adapter updates below
        // happen on the UI thread.
        launch {
            val test = ExceptionMsgManager.loadAllExceptionMsgFromDb()
            // Both collections are cleared after the load returns so repeated reloads do not
            // append duplicates or keep stale title positions.
            msgItems.apply { clear() }
            categoryTitles.apply { clear() }
            if (test.isNotEmpty()) {
                emptyView.visibility = View.GONE
                // Every group must have at least one item, because its type is read from tmp[0].
                // Groups of sizes 3 and 2 put titles at indexes 0 and 3.
                for (tmp in test) {
                    val type = tmp[0].type
                    // a category title sits at the index where its first item starts
                    ExceptionMsgManager.msgTypeTitleMap[type]?.also {
                        categoryTitles[msgItems.size] = it
                    }
                    msgItems.addAll(tmp)
                }
                // This lets the adapter highlight the item whose createTime matches the latest
                // time.
                adapter.lastItemTime = ExceptionMsgManager.getLastItemTime()
                adapter.items = msgItems
                itemDecoration.setTitles(categoryTitles)
                adapter.notifyDataSetChanged()
            } else {
                emptyView.visibility = View.VISIBLE
                // The cleared map is passed so the decoration stops drawing titles from the
                // previous load.
                itemDecoration.setTitles(categoryTitles)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onChanged() {
        loadDataAndUpdateUI()
    }

}
