/*
 * Runs the face registration flow. It reads the circle, user and profile ids from the launching
 * intent. `initViewModels` then builds the activity-scoped info and training view models and feeds
 * the info model's circle and member into the training model. Fragments in `R.id.container` drive
 * navigation through the `ListActions` callbacks: name change first, `onDone` to the show page,
 * `onTop` to the complete page, and `onHome` to finish with RESULT_OK. `onBackPressed` picks its
 * action from the training state and the fragment now on top.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import app.ui.actions.ListActions
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.FaceVoicePrintBaseActivity
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintTrainingViewModel
import app.zennetia.FaceRegisterRoute
import logging.Logger2

/**
 * @desc face print training activity
 */
class FacePrintTrainingActivity : FaceVoicePrintBaseActivity(), ListActions {

    /**
     * Created in `initViewModels` with a factory carrying the ids. Fragments that later call
     * `ViewModelProvider` on this activity without a factory get this same stored instance.
     */
    lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    lateinit var trainingViewModel: FaceVoicePrintTrainingViewModel
    /**
     * Holds the last non-null value observed from `infoViewModel`. It stays null until the first
     * emission.
     */
    var userMember: UserMember? = null
    var circle: Circle? = null

    override fun showLoading() {
        titlebarView.visibility = View.VISIBLE
    }

    override fun showError() {
        titlebarView.visibility = View.GONE
    }

    override fun hideMenu() {
        super.onBackPressed()
    }

    /**
     * Null emissions are ignored, so the field and the training view model keep the last known
     * circle.
     */
    fun onCircleChanged(inCircle: Circle?) {
        if (inCircle != null) {
            circle = inCircle
            trainingViewModel.setCircle(inCircle)
        }
    }

    fun onUserMemberChanged(inUserMember: UserMember?) {
        if (inUserMember != null) {
            userMember = inUserMember
            trainingViewModel.setUserMember(inUserMember)
        }
    }

    /**
     * Runs from the exit dialog's negative button. It stops registration and records the cancel
     * before popping one fragment.
     */
    fun onExitConfirmed(view: View) {
        trainingViewModel.stopFaceRegistration()
        FaceRegisterRoute.trackConfirmCancel()
        super.onBackPressed()
    }

    /**
     * Going on the back stack lets later pages return here. `commitAllowingStateLoss` lets the
     * switch run even after state is saved. Any exception from the transaction is caught and the
     * current page stays.
     */
    override fun onDone() {
        val fragment = FacePrintTrainingShowFragment()
        try {
            supportFragmentManager.beginTransaction().addToBackStack("training")
                .replace(R.id.container, fragment, null).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onTop() {
        try {
            val fragment = FacePrintTrainingCompleteFragment()
            supportFragmentManager.beginTransaction().addToBackStack("complete")
                .replace(R.id.container, fragment, null).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Called from the complete page's button. It reports RESULT_OK to the caller.
     */
    override fun onHome() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Pops the top fragment first, then shows the error dialog over the page beneath.
     */
    override fun onCancel() {
        super.onBackPressed()
        showErrorDialog()
    }

    override fun onRetry() {
        try {
            val fragment = VoicePrintTrainingPrepareFragment()
            supportFragmentManager.beginTransaction().addToBackStack("prepare")
                .replace(R.id.container, fragment, null).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Must run before anything touches `trainingViewModel`. The factory only takes effect when the
     * info model does not yet exist in this activity's store.
     */
    fun initViewModels(cId: Long, uId: Long, pId: String?) {
        trainingViewModel = ViewModelProvider(this).get(FaceVoicePrintTrainingViewModel::class.java)
        trainingViewModel.setMode("face")
        infoViewModel = ViewModelProvider(
            this,
            FaceVoicePrintInfoViewModel.VoicePrintInfoViewModelFactory(application, cId, uId, pId)
        ).get(FaceVoicePrintInfoViewModel::class.java)
        infoViewModel.setMode("face")
        infoViewModel.circle.observe(this) { circle ->
            onCircleChanged(circle)
        }
        infoViewModel.userMember.observe(this) { userMember ->
            onUserMemberChanged(userMember)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0. With circleId 0 no view model or fragment is set up, and
        // `onBackPressed` then falls through its isInitialized guard.
        val circleId = intent.getLongExtra("circle_id", 0L)
        val userId = intent.getLongExtra("user_id", 0L)
        val userProfileId = intent.getStringExtra("user_profile_id")
        Logger2.getLogger("member-module")
            .info("enter FacePrintTrainingActivity, circleId:$circleId, userId:$userId, userProfileId:$userProfileId")
        if (circleId > 0) {
            initViewModels(circleId, userId, userProfileId)
            try {
                // Added without a back stack entry, so this is the base page. A plain back press
                // from it ends the activity.
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.container,
                        FaceVoicePrintNameChangeFragment.newInstance(circleId, userId, userProfileId),
                        null
                    )
                    .commit()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The positive button has no listener, so it only dismisses the dialog and training continues.
     * The negative button runs `onExitConfirmed`.
     */
    fun showExitDialog() {
        CommonDialog.Builder(this)
            .run {
                setTitle(R.string.facevoiceprint_training_exit_tip_title_face)
                setMessage(getString(R.string.facevoiceprint_training_exit_tip_face), Gravity.CENTER)
                setPositiveButton(getString(R.string.facevoiceprint_training_exit_continue_face), null)
                setNegativeButton(getString(R.string.facevoiceprint_training_exit_face)){
                    onExitConfirmed(it)
                }
                setCancelable(true)
                this
            }
            .show()
    }

    fun showErrorDialog() {
        CommonDialog.Builder(this)
            .run {
                setMessage(getString(R.string.facevoiceprint_training_error_face), Gravity.CENTER)
                setPositiveButton(getString(R.string.facevoiceprint_training_error_confirm), null)
                setCancelable(true)
                this
            }
            .show()
    }

    /**
     * Checks run in order. If setup never happened, the default back is used. If the face
     * registration succeeded, it finishes with RESULT_OK from any page. On the show page it asks
     * first through the exit dialog. Otherwise it cancels training and pops one page, or finishes
     * when the back stack is empty.
     */
    override fun onBackPressed() {
        if (!::trainingViewModel.isInitialized) {
            super.onBackPressed()
            return
        }
        if (trainingViewModel.isFaceSuccess()) {
            setResult(RESULT_OK)
            finish()
            return
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is FacePrintTrainingShowFragment) {
            showExitDialog()
            FaceRegisterRoute.getFaceRegisterUrl()
        } else {
            trainingViewModel.cancelFaceTraining()
            super.onBackPressed()
        }
    }
}
