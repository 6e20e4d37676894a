/*
 * Lets the user pick capture modes from those allowed by the CaptureMode passed in the intent,
 * then forwards the choice to CaptureDurationGuideActivity along with the client, device and owner
 * extras. onCreate reads the extras before initView, since initView uses captureMode to decide
 * which rows to build. Each row's alias and views are kept in modeItems. onClick updates the row
 * state there, and assembleCaptureMode reads it back when the user confirms. The allowMultiModes
 * flag decides whether rows use checkboxes (several modes) or radio buttons (one mode).
 */
package com.baidu.duer.superapp.capture.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper
import com.baidu.duer.superapp.service.capture.CaptureMode

import app.util5.DensityUtils2
import util.ToastUtil

class CaptureModeGuideActivity : CommonTitleActivity(), View.OnClickListener {

    /**
     * Null when the "mode" extra is missing or is not a CaptureMode; then no rows are built.
     */
    var captureMode: CaptureMode? = null
    var clientId: String? = null
    var deviceId: String? = null
    var isOwner: Boolean = false

    lateinit var selectText: TextView
    lateinit var itemContainer: LinearLayout
    lateinit var confirmView: TextView
    /**
     * Rows in the order they were added, which is also the order used when aliases are joined on
     * confirm.
     */
    var modeItems: MutableList<ModeItem> = ArrayList()

    /**
     * Aliases other than the three known ones are ignored and produce no row.
     */
    fun addModeItem(modeAlias: String) {
        val modes = hashSetOf("ALL", "CHILD_ONLY", "PET")
        if (!modes.contains(modeAlias)) {
            return
        }
        // Inflating against itemContainer without attaching gives LinearLayout.LayoutParams, which
        // the cast on the next line relies on.
        val itemLayout = LayoutInflater.from(this).inflate(R.layout.capture_guide_item_layout, itemContainer, false) as ViewGroup
        val layoutParams = itemLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = DensityUtils2.dp2px(this, 15F)
        itemLayout.setOnClickListener(this)

        val (iconRes, titleRes, descRes) = when (modeAlias) {
            "ALL" -> Triple(
                    R.drawable.capture_guide_mode_all_icon,
                    R.string.capture_guide_mode_all_title,
                    R.string.capture_guide_mode_all_desc
            )
            "CHILD_ONLY" -> Triple(
                    R.drawable.capture_guide_mode_child_icon,
                    R.string.capture_guide_mode_child_title,
                    R.string.capture_guide_mode_child_desc
            )
            "PET" -> Triple(
                    R.drawable.capture_guide_mode_pet_icon,
                    R.string.capture_guide_mode_pet_title,
                    R.string.capture_guide_mode_pet_desc
            )
            else -> Triple(null, null, null)
        }
        itemLayout.findViewById<ImageView>(R.id.item_iv_icon).apply {
            if (iconRes != null) setImageResource(iconRes)
        }
        itemLayout.findViewById<TextView>(R.id.item_tv_title).apply {
            if (titleRes != null) setText(titleRes)
        }
        itemLayout.findViewById<TextView>(R.id.item_tv_desc).apply {
            if (descRes != null) setText(descRes)
        }
        val radioBtn = itemLayout.findViewById<RadioButton>(R.id.item_radio_btn)
        // Taps are handled by the row's listener, so both buttons are made unclickable and their
        // state is set only in onClick and initView.
        radioBtn.isClickable = false
        val checkBox = itemLayout.findViewById<CheckBox>(R.id.item_check_box)
        checkBox.isClickable = false
        // Every row holds both widgets but shows only one; the hidden one is still updated by
        // onClick.
        if (captureMode?.suportCaptureModes?.allowMultiModes == true) {
            checkBox.visibility = View.VISIBLE
            radioBtn.visibility = View.GONE
        } else {
            checkBox.visibility = View.GONE
            radioBtn.visibility = View.VISIBLE
        }
        itemContainer.addView(itemLayout, itemLayout.layoutParams)
        modeItems.add(ModeItem(modeAlias, itemLayout, radioBtn, checkBox))
    }

    /**
     * In multi mode, checked aliases are joined with commas, so ALL and PET checked gives
     * "ALL,PET". Otherwise the single radio-checked alias is returned, and first expects one to
     * exist.
     */
    fun assembleCaptureMode(): String {
        return if (captureMode?.suportCaptureModes?.allowMultiModes == true) {
            modeItems.filter { it.checkBox.isChecked }
                    .joinToString(",") { it.modeAlias }
        } else {
            modeItems.first { it.radioBtn.isChecked }.modeAlias
        }
    }

    /**
     * Returns false after showing the privacy dialog, so the caller can drop the tap.
     */
    fun requireChildPrivacyConsent(): Boolean {
        return if (ChildPrivacyHelper.getInstance().isAllowed()) {
            true
        } else {
            ChildPrivacyHelper.getInstance().showPrivacyDialog(this, null)
            false
        }
    }

    fun initView() {
        selectText = findViewById(R.id.tv_select)
        selectText.setText(R.string.capture_guide_select_mode)
        itemContainer = findViewById(R.id.ll_item_container)
        confirmView = findViewById(R.id.tv_confirm)
        confirmView.setOnClickListener(this)

        // Rows always come out in the order ALL, CHILD_ONLY, PET, whatever order allowModes uses,
        // and a repeated alias still yields a single row.
        captureMode?.suportCaptureModes?.allowModes?.map { it.alias }?.apply {
            if (contains("ALL")) {
                addModeItem("ALL")
            }
            if (contains("CHILD_ONLY")) {
                addModeItem("CHILD_ONLY")
            }
            if (contains("PET")) {
                addModeItem("PET")
            }
        }
        // Both widgets are checked so the first row is selected by default whichever widget is
        // visible.
        modeItems.firstOrNull()?.apply {
            checkBox.isChecked = true
            radioBtn.isChecked = true
        }
    }

    override fun onClick(v: View?) {
        if (v == confirmView) {
            startActivity(Intent(this, CaptureDurationGuideActivity::class.java).apply {
                putExtra("mode", assembleCaptureMode())
                putExtra("client_id", clientId)
                putExtra("device_id", deviceId)
                putExtra("is_owner", isOwner)
            })
        } else {
            // Without consent a tap on the child row is dropped before any row changes, and the
            // privacy dialog is shown, so the user has to tap the row again after consenting.
            if (modeItems.any { v == it.itemLayout && it.modeAlias == "CHILD_ONLY" } && !requireChildPrivacyConsent()) {
                return
            }
            // For example, in multi mode with only ALL checked, tapping ALL toggles it off, which
            // leaves allUnchecked true, so ALL is re-checked below. In single mode the tapped
            // row's radio turns on and every other radio turns off.
            var checkedItem: ModeItem? = null
            var allUnchecked = true
            for (item in modeItems) {
                if (v == item.itemLayout) {
                    item.radioBtn.isChecked = true
                    item.checkBox.toggle()

                    checkedItem = item
                } else {
                    item.radioBtn.isChecked = false
                }
                if (item.checkBox.isChecked) {
                    allUnchecked = false
                }
            }
            // At least one mode must stay selected
            if (allUnchecked) {
                checkedItem?.checkBox?.isChecked = true
                ToastUtil.showShortToast(applicationContext, R.string.capture_guide_at_least_select_one)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.capture_guide_mode_activity_layout)
        clientId = intent.getStringExtra("client_id")
        deviceId = intent.getStringExtra("device_id")
        isOwner = intent.getBooleanExtra("is_owner", false)
        // as? gives null instead of throwing when the extra has another type.
        captureMode = intent.getSerializableExtra("mode") as? CaptureMode

        initView()
    }

    /**
     * Supplies the title text shown by CommonTitleActivity.
     */
    override fun getTitleName(): String {
        return resources.getString(R.string.capture_guide_title)
    }

    /**
     * Links a mode alias to its inflated row and that row's two selection widgets.
     */
    class ModeItem (
            val modeAlias: String,
            val itemLayout: ViewGroup,
            val radioBtn: RadioButton,
            val checkBox: CheckBox)
}
