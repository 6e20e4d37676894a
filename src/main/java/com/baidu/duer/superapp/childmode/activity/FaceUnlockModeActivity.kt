/*
 * Screen for choosing how a locked child mode can be opened by face: by any adult or only by a
 * specific enrolled person. It also lists the enrolled faces. On creation it registers with
 * ChildProtectionHelper as a settings listener and requests the unlock person list. It shows a
 * loading state and arms a five-second timeout. A reply for that list's URI cancels the timeout
 * and redraws the choices from the helper's cached values, while an error cancels it and shows a
 * failure state. The two choice items behave as an exclusive pair, and each new choice is sent
 * through ChildProtectionHelper.setUnlockMode.
 */
package com.baidu.duer.superapp.childmode.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.ChildSettingsListener
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.face.AddFaceActivity
import com.baidu.duer.superapp.childmode.face.FaceManageActivity
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil as StatTracker
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import com.baidu.duer.superapp.utils.ToastUtils

/**
 * 人脸识别解锁方式页面
 *
 */
@Route(path = "/childmode/FaceUnlockModeActivity")
class FaceUnlockModeActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener, SettingSecondaryItemView.OnCheckedChangeListener {

    private lateinit var mAnyAdultItemView: SettingSecondaryItemView
    private lateinit var mSpecificPersonItemView: SettingSecondaryItemView
    private lateinit var mFaceManagementItemView: ConstraintLayout
    private lateinit var mLoadingWidget: CommonLoadingWidget

    private lateinit var mFacesLayout: LinearLayout
    private lateinit var mPersonListContentView: View

    /**
     * Bound to the main looper so the timeout touches the loading widget on the UI thread.
     */
    private val mHandlerMain = Handler(Looper.getMainLooper())

    /**
     * Handed to the loading widget as its retry hook; each retry goes through
     * requestUnlockPersonList, which shows loading again and posts a fresh timeout.
     */
    private val retryAction: () -> Unit = {
        requestUnlockPersonList()
    }

    // Marks the request as failed when no answer arrives in time
    private val timeoutRunnable = Runnable {
        // State 2 is also what onError shows for any error other than NETWORK_ERROR, so a timeout
        // and a failed reply look the same on screen.
        mLoadingWidget.notifyStateChanged(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.childmode_face_unlock_mode_activity_layout)

        initView()
        // Registered before the request is sent, so a reply delivered to listeners finds this
        // screen already listening.
        ChildProtectionHelper.addSettingsListener(this)
        requestUnlockPersonList()
    }

    override fun onDestroy() {
        super.onDestroy()

        ChildProtectionHelper.removeSettingsListener(this)
        // Passing null clears every pending callback, including timeoutRunnable, so nothing posted
        // can reach the widget after the screen is gone.
        mHandlerMain.removeCallbacksAndMessages(null)
    }

    /**
     * Only a change to checked acts. Checking one item clears the other and sends its mode. If
     * that setChecked(false) fires this listener again, the isChecked guard makes the nested call
     * do nothing.
     */
    override fun onCheckedChanged(view: SettingSecondaryItemView?, isChecked: Boolean) {
        if (view == mAnyAdultItemView) {
            if (isChecked) {
                StatTracker.onEvent("c0001000012",
                        ChildProtectionHelper.createParamMap(
                                "faceUnlockMode", resources.getString(
                                R.string.childmode_statistic_face_unlock_mode_adult)))

                mSpecificPersonItemView.setChecked(false)
                ChildProtectionHelper.setUnlockMode("ANY_ADULT")
            }

        } else if (view == mSpecificPersonItemView) {
            if (isChecked) {
                StatTracker.onEvent("c0001000012",
                        ChildProtectionHelper.createParamMap(
                                "faceUnlockMode", resources.getString(
                                R.string.childmode_statistic_face_unlock_mode_specified)))

                mAnyAdultItemView.setChecked(false)
                ChildProtectionHelper.setUnlockMode("SPECIFIED_PERSON")
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == mFaceManagementItemView) {
            StatTracker.onEvent("c0001000013")

            // With no enrolled faces the user goes straight to adding one; otherwise to the
            // management list. Both screens get the same "from" extra.
            if (ChildProtectionHelper.getUnlockPersonList().isEmpty()) {
                val intent = Intent(this, AddFaceActivity::class.java)
                intent.putExtra("from", "from_face_adult")
                startActivity(intent)
            } else {
                val intent = Intent(this, FaceManageActivity::class.java)
                intent.putExtra("from", "from_face_adult")
                startActivity(intent)
            }

        } else if (v == mSpecificPersonItemView) {
            // updateView marks this item unavailable while the list is empty, so a tap only
            // explains why it cannot be chosen.
            if (ChildProtectionHelper.getUnlockPersonList().isEmpty()) {
                ToastUtils.showToast(applicationContext, R.string.childmode_face_unlock_mode_face_list_empty)
            }
        }
    }

    /**
     * Per-item update results are not used on this screen.
     */
    override fun onSettingsUpdate(settings: Map<String, UpdateResult>) {

    }

    override fun onSettingsUpdated(uriSet: Set<String>) {
        // Updates to other setting URIs are ignored, so the timeout stays armed until this list
        // answers.
        if (uriSet.contains("duershow://settings/child_friendly_mode/unlock_person_list")) {
            mHandlerMain.removeCallbacks(timeoutRunnable)
            mLoadingWidget.onSuccess()
            updateView()
        }
    }

    /**
     * Errors carrying setting items are not handled here; only the plain onError overload updates
     * the screen.
     */
    override fun onError(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem>) {

    }

    override fun onError(errorCode: ChildModeErrorCode) {
        mHandlerMain.removeCallbacks(timeoutRunnable)
        // A network error maps to state 1 and every other code to state 2; for example, any
        // non-network code shows the same state as the timeout.
        if (errorCode == ChildModeErrorCode.NETWORK_ERROR) {
            mLoadingWidget.notifyStateChanged(1)
        } else {
            mLoadingWidget.notifyStateChanged(2)
        }
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_face_unlock_mode_activity_title)
    }

    private fun initView() {
        mAnyAdultItemView = findViewById(R.id.item_any_adult)
        mSpecificPersonItemView = findViewById(R.id.item_specific_person)
        mFaceManagementItemView = findViewById(R.id.item_face_management)

        mFacesLayout = findViewById(R.id.person_list_faces)
        mPersonListContentView = findViewById(R.id.person_list_content)

        mLoadingWidget = findViewById(R.id.loading_widget)

        mAnyAdultItemView.setOnCheckedChangeListener(this)
        mSpecificPersonItemView.setOnCheckedChangeListener(this)
        mSpecificPersonItemView.setOnClickListener(this)
        mFaceManagementItemView.setOnClickListener(this)
        mLoadingWidget.setRetryable(retryAction)
    }

    /**
     * Reads only the helper's cached values, so it should run after a successful reply.
     */
    private fun updateView() {
        // update UnlockMode
        when (ChildProtectionHelper.getUnlockMode()) {
            "ARITHMETIC",
            "ANY_ADULT" -> {
                mAnyAdultItemView.setChecked(true)
                mSpecificPersonItemView.setChecked(false)
            }

            "SPECIFIED_PERSON" -> {
                mAnyAdultItemView.setChecked(false)
                mSpecificPersonItemView.setChecked(true)
            }
        }

        // An empty list disables the specific-person choice and shows the placeholder content
        // instead of face avatars. A non-empty list re-enables the choice and draws one avatar row
        // from the same list.
        if (ChildProtectionHelper.getUnlockPersonList().isEmpty()) {
            mSpecificPersonItemView.setAvailable(false)
            mPersonListContentView.visibility = View.VISIBLE
            mFacesLayout.visibility = View.GONE
        } else {
            mSpecificPersonItemView.setAvailable(true)
            mPersonListContentView.visibility = View.GONE
            mFacesLayout.visibility = View.VISIBLE
            ChildProtectionHelper.showFaceAvatars(this, mFacesLayout,
                    ChildProtectionHelper.getUnlockPersonList())
        }
    }

    private fun requestUnlockPersonList() {
        mLoadingWidget.onLoading()
        // Posted before the request so that a reply, whether it succeeds or fails, can remove it.
        // If no reply arrives, it fires after 5000 ms.
        mHandlerMain.postDelayed(timeoutRunnable, 5000L)
        ChildProtectionHelper.requestSetting("duershow://settings/child_friendly_mode/unlock_person_list")
    }
}
