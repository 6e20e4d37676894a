/*
 * Lets the user fill in or change one FenceItem (name, place, range and repeat period) and hands
 * it back to the screen that opened it. onCreate finds the views, wires the click handlers and
 * then reads the launch Intent into fenceItem, showing its values in the rows. Each row opens
 * another screen for a result, and onActivityResult writes the returned values into both fenceItem
 * and the row before re-checking the save button. Saving or confirming delete finishes with an
 * Intent carrying the operation, the list index and, on save, the bean.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.device.util.DeviceHelper
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.watch.bean.FenceItem

class EditProtectActivity : CommonTitleActivity() {

    companion object {
        /**
         * Intent extra keys shared by the launch Intent and the result Intent, so the caller reads
         * back the same keys it sent.
         */
        const val OPERATION_KEY = "KEY_OPERATION"
        const val BEAN_KEY = "KEY_BEAN"
        const val INDEX_KEY = "KEY_INDEX"
        const val OPERATION_CREATE = 101
        /**
         * Both save and delete finish with this result code, so the caller tells them apart by the
         * OPERATION_KEY extra, not by the result code.
         */
        const val RESULT_SAVE = 101//保存
        const val RESULT_DELETE = 102//删除
        const val RESULT_MODIFY = 103
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_protect_edit)
    }

    private lateinit var protectNameView: SettingSecondaryItemView
    private lateinit var protectLocationView: SettingSecondaryItemView
    private lateinit var protectRangeView: SettingSecondaryItemView
    private lateinit var protectPeriodView: SettingSecondaryItemView
    private lateinit var deleteTextView: TextView
    private lateinit var saveTextView: TextView


    /**
     * Stays null in non-create mode when no bean was passed; every later write uses safe calls, so
     * edits made then are shown in the rows but never stored.
     */
    private var fenceItem: FenceItem? = null
    private var operation = OPERATION_CREATE
    /**
     * Position of the item in the caller's list, passed back unchanged; -1 when the launch Intent
     * has none.
     */
    private var index = -1

    /**
     * Must run before bindClickListeners and initData, which use these lateinit fields and would
     * throw if they were not yet assigned.
     */
    private fun initViews() {
        protectNameView = findViewById(R.id.protect_name_view)
        protectLocationView = findViewById(R.id.protect_location_view)
        protectRangeView = findViewById(R.id.protect_range_view)
        protectPeriodView = findViewById(R.id.protect_period_view)
        deleteTextView = findViewById(R.id.delete_protect_tv)
        saveTextView = findViewById(R.id.save_protect_tv)
    }

    private fun initData() {
        val intent = intent
        if (null != intent) {
            operation = intent.getIntExtra(OPERATION_KEY, OPERATION_CREATE)
            var serializable = intent.getSerializableExtra(BEAN_KEY)
            // A missing or differently typed extra gives null here instead of a cast exception.
            fenceItem = serializable as? FenceItem
            index = intent.getIntExtra(INDEX_KEY, -1)
            fenceItem?.let {
                protectNameView.setContent(it.name)
                protectLocationView.setContent(it.place)
                // A radius of 0 or less leaves the range row's default content, so a new fence
                // shows no "0米".
                if (it.radius > 0) {
                    protectRangeView.setContent("${it.radius}米")
                }
                protectPeriodView.setContent(
                    DeviceHelper.formatRepeatText(
                        it.repeatType,
                        it.repeatDays
                    )
                )
            }

        }
        // In create mode a fresh item is made when none was passed, so the later safe-call
        // assignments have a target; the delete button is hidden because there is nothing to
        // delete yet.
        if (operation == OPERATION_CREATE) {
            if (null == fenceItem) {
                fenceItem = FenceItem().apply {
                    status = 1
                    id = 0L
                }
            }
            deleteTextView.visibility = View.GONE
        }
        // Run once after loading, so an item missing a name, place, location or repeat type starts
        // with save disabled.
        updateSaveButtonState()
    }

    private fun bindClickListeners() {
        protectNameView.setOnClickListener { openNameEditor(it) }
        protectLocationView.setOnClickListener { openLocationEditor(it) }
        protectRangeView.setOnClickListener { openRangeEditor(it) }
        protectPeriodView.setOnClickListener { openPeriodEditor(it) }
        deleteTextView.setOnClickListener { showDeleteConfirmDialog(it) }
        saveTextView.setOnClickListener { saveFence(it) }
    }

    /**
     * 打开名称编辑页面
     */
    private fun openNameEditor(view: View) {
        var nameIntent = Intent(this@EditProtectActivity, ProtectNameActivity::class.java)
        nameIntent.putExtra("KEY_ORIGIN_NAME", fenceItem?.name)
        startActivityForResult(nameIntent, 1)
    }

    /**
     * 打开地点编辑页面
     */
    private fun openLocationEditor(view: View) {
        var locationIntent =
            Intent(this@EditProtectActivity, WatchMapSetRangeActivity::class.java)
        locationIntent.putExtra("KEY_PLACE", fenceItem?.place)
        locationIntent.putExtra("KEY_ADDRESS", fenceItem?.address)
        locationIntent.putExtra("KEY_LOCATION", fenceItem?.location)
        // A null radius is put as a null extra, so the range screen sees no usable radius and
        // falls back to its own default.
        locationIntent.putExtra("KEY_RADIUS", fenceItem?.radius)
        startActivityForResult(locationIntent, 2)
    }

    /**
     * 打开范围编辑页面
     */
    private fun openRangeEditor(view: View) {
        // Opens the same screen with the same request code as openLocationEditor, so both rows
        // come back through the same branch of onActivityResult.
        var rangeIntent = Intent(this@EditProtectActivity, WatchMapSetRangeActivity::class.java)
        rangeIntent.putExtra("KEY_PLACE", fenceItem?.place)
        rangeIntent.putExtra("KEY_ADDRESS", fenceItem?.address)
        rangeIntent.putExtra("KEY_LOCATION", fenceItem?.location)
        rangeIntent.putExtra("KEY_RADIUS", fenceItem?.radius)
        startActivityForResult(rangeIntent, 2)
    }

    /**
     * 打开提醒周期编辑页面
     */
    private fun openPeriodEditor(view: View) {
        var periodIntent = Intent(this@EditProtectActivity, RemindPeriodActivity::class.java)
        periodIntent.putExtra("KEY_REPEAT_TYPE", fenceItem?.repeatType)
        periodIntent.putExtra("KEY_REPEAT_DAYS", fenceItem?.repeatDays)
        startActivityForResult(periodIntent, 3)
    }

    /**
     * 展示删除确认弹窗
     */
    private fun showDeleteConfirmDialog(view: View) {
        var builder = CommonDialog.Builder(this)
        builder.setMessage(getString(R.string.map_watch_delete_protect_confirm))
        builder.setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
            onDeleteConfirmed(it)
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
            onDeleteCancelled(it)
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * The result code is RESULT_SAVE and RESULT_DELETE goes in the OPERATION_KEY extra; only the
     * index is sent, with no bean.
     */
    private fun onDeleteConfirmed(dialogView: View) {
        var deleteIntent = Intent()
        deleteIntent.putExtra(OPERATION_KEY, RESULT_DELETE)
        deleteIntent.putExtra(INDEX_KEY, index)
        setResult(RESULT_SAVE, deleteIntent)
        finish()
    }

    private fun onDeleteCancelled(dialogView: View) {
        //no-op
    }

    /**
     * 保存并返回结果
     */
    private fun saveFence(view: View) {

        // OPERATION_KEY carries the launch operation, so a created item goes back as
        // OPERATION_CREATE and an edited one as whatever value the caller passed in.
        var intent = Intent()
        intent.putExtra(OPERATION_KEY, operation)
        intent.putExtra(INDEX_KEY, index)
        intent.putExtra(BEAN_KEY, fenceItem)
        setResult(RESULT_SAVE, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode, so the sub-screen's result code alone decides
        // which fields are updated.
        when (resultCode) {
            201 -> {
                data?.let { intent ->
                    val name = intent.getStringExtra("KEY_RESULT_NAME")
                    // A null name leaves the item unchanged; an empty string is stored and then
                    // disables save.
                    name?.let {
                        fenceItem?.name = it
                        protectNameView.setContent(it)
                    }
                }
            }
            202 -> {
                data?.let { intent ->
                    val place = intent.getStringExtra("KEY_PLACE")
                    val address = intent.getStringExtra("KEY_ADDRESS")
                    val location = intent.getStringExtra("KEY_LOCATION")
                    // Defaults to 300 when the extra is missing.
                    val radius = intent.getIntExtra("KEY_RADIUS", 300)
                    // Place and location are replaced only together and only when both are
                    // non-empty, so a range-only result keeps the old place.
                    if (!TextUtils.isEmpty(place) && !TextUtils.isEmpty(location)) {
                        fenceItem?.place = place
                        fenceItem?.address = address
                        fenceItem?.location = location
                        protectLocationView.setContent(place)
                    }
                    // The radius is applied even when place and location were rejected; for
                    // example, an empty place with radius 500 updates only the range row, to
                    // "500米".
                    fenceItem?.radius = radius
                    protectRangeView.setContent(radius.toString() + "米")
                }
            }
            203 -> {
                data?.let { intent ->
                    val remindType = intent.getStringExtra("KEY_REPEAT_TYPE")
                    val repeatDays = intent.getStringExtra("KEY_REPEAT_DAYS")

                    // A null or empty repeat type discards the whole result; when it is set,
                    // repeatDays is stored even if null.
                    remindType?.let {
                        if (!TextUtils.isEmpty(remindType)) {
                            fenceItem?.repeatType = remindType
                            fenceItem?.repeatDays = repeatDays
                            protectPeriodView.setContent(
                                DeviceHelper.formatRepeatText(
                                    remindType,
                                    repeatDays
                                )
                            )
                        }
                    }

                }
            }
        }
        // Runs after every result, including unknown result codes, so the button always matches
        // the current item.
        updateSaveButtonState()
    }

    private fun updateSaveButtonState() {
        // A null fenceItem makes every check true, so save stays disabled.
        var empty = TextUtils.isEmpty(fenceItem?.name)
                || TextUtils.isEmpty(fenceItem?.place)
                || TextUtils.isEmpty(fenceItem?.location)
                || TextUtils.isEmpty(fenceItem?.repeatType)
        if (empty) {
            // Disabled is shown as dimmed text as well as turning off clicks.
            saveTextView.alpha = 0.3f
            saveTextView.isEnabled = false
        } else {
            saveTextView.alpha = 1f
            saveTextView.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_edit_protect_activity)
        initViews()
        bindClickListeners()
        initData()
    }
}
