/*
 * Hosts the voice print training flow as a series of fragments in R.id.container and serves as
 * their ListActions callback. onCreate reads the circle and user ids from the intent. It then
 * creates the training view model and a factory-built info view model, and adds a name-change page
 * first. Circle and member updates from the info view model are cached and passed to the training
 * view model and to authVoicePrint. The callbacks swap pages on the back stack, finish with
 * RESULT_OK, or go back and show an error. The back button's effect depends on whether training is
 * running and which page is showing.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.ui.FaceVoicePrintBaseActivity
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintTrainingViewModel
import log.Logger2
import app.ui.actions.ListActions

class VoicePrintTrainingActivity : FaceVoicePrintBaseActivity(), ListActions {
    lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    lateinit var trainingViewModel: FaceVoicePrintTrainingViewModel
    /**
     * Latest non-null values from the observers. Each observer passes along the other cached
     * value, which is still null if it has not arrived yet.
     */
    var circle: Circle? = null
    var userMember: UserMember? = null

    /**
     * Null circles are ignored, so the cached circle is never cleared.
     */
    private fun onCircleChanged(circle: Circle?) {
        circle?.let {
            this.circle = it

            updateUserInfo(it, this.userMember)
            trainingViewModel.setCircle(it)
        }
    }

    private fun onUserMemberChanged(member: UserMember?) {
        member?.let {
            this.userMember = it

            updateUserInfo(this.circle, it)
            trainingViewModel.setUserMember(it)
        }
    }

    /**
     * Training is stopped before the normal back step, so leaving the page also ends the session.
     */
    private fun onExitConfirmed(view: View?) {
        trainingViewModel.stopVoicePrintTraining()
        super.onBackPressed()
    }

    /**
     * Calls the superclass back step, which skips the confirmation logic in onBackPressed below,
     * and then shows the error dialog.
     */
    override fun onCancel() {
        super.onBackPressed()
        showErrorDialog()
    }

    /**
     * A speaker circle gets the speaker page; a null or non-speaker circle gets the show page.
     * commitAllowingStateLoss lets this commit even after state is saved. A thrown exception is
     * swallowed and leaves the current page in place.
     */
    override fun onDone() {
        val fragment = circle?.takeIf { it.isSpeaker() }
            ?.let { VoicePrintTrainingSpeakerFragment() }
            ?: VoicePrintTrainingShowFragment()

        try {
            supportFragmentManager.beginTransaction()
                    .addToBackStack("training")
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss()
        } catch (_: Exception) {
        }
    }

    /**
     * Finishes with RESULT_OK.
     */
    override fun onHome() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Pushes the completion page under the back stack name "complete"; failures are swallowed.
     */
    override fun onTop() {
        try {
            supportFragmentManager.beginTransaction()
                    .addToBackStack("complete")
                    .replace(R.id.container, VoicePrintTrainingCompleteFragment())
                    .commitAllowingStateLoss()
        } catch (_: Exception) {
        }
    }

    /**
     * The training model uses the default provider, and the info model gets the ids through its
     * factory. Both observers follow the activity lifecycle. This method must run before anything
     * reads these lateinit fields.
     */
    fun initViewModels(circleId: Long, userId: Long, userProfileId: String?) {
        // Initialize ViewModel
        trainingViewModel = ViewModelProvider(this)[FaceVoicePrintTrainingViewModel::class.java]

        val factory = FaceVoicePrintInfoViewModel.VoicePrintInfoViewModelFactory(
            application,
            circleId,
            userId,
            userProfileId
        )

        infoViewModel = ViewModelProvider(this, factory)[FaceVoicePrintInfoViewModel::class.java]

        // Observe ViewModel
        infoViewModel.circle.observe(this) { circle ->
            onCircleChanged(circle)
        }

        infoViewModel.userMember.observe(this) { member ->
            onUserMemberChanged(member)
        }
    }

    /**
     * Only the exit button has an action attached; the continue button gets no listener.
     */
    fun showExitDialog() {
        val dialogBuilder = CommonDialog.Builder(this)
        dialogBuilder.setMessage(getString(R.string.facevoiceprint_training_exit_tip_voice), Gravity.CENTER)
        dialogBuilder.setPositiveButton(getString(R.string.facevoiceprint_training_exit_continue_voice), null)
        dialogBuilder.setNegativeButton(getString(R.string.facevoiceprint_training_exit_voice)) { view ->
            onExitConfirmed(view)
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    fun showErrorDialog() {
        val dialogBuilder = CommonDialog.Builder(this)
        dialogBuilder.setMessage(getString(R.string.facevoiceprint_training_error_voice), Gravity.CENTER)
        dialogBuilder.setPositiveButton(getString(R.string.facevoiceprint_training_error_confirm), null)
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    /**
     * Returns to the prepare page as a new back stack entry rather than by popping.
     */
    override fun onRetry() {
        try {
            supportFragmentManager.beginTransaction()
                    .addToBackStack("prepare")
                    .replace(R.id.container, VoicePrintTrainingPrepareFragment())
                    .commitAllowingStateLoss()
        } catch (_: Exception) {
        }
    }

    /**
     * If onCreate stopped early, the view models were never created, so this falls back to plain
     * back. While training runs, the activity finishes with RESULT_OK. On the training pages it
     * asks for confirmation; on other pages it cancels voice training and goes back.
     */
    override fun onBackPressed() {
        if (!::trainingViewModel.isInitialized) {
            super.onBackPressed()
            return
        }
        if (trainingViewModel.isTraining()) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        when (fragment) {
            is VoicePrintTrainingSpeakerFragment,
            is VoicePrintTrainingShowFragment -> {
                showExitDialog()
            }

            else -> {
                trainingViewModel.cancelVoiceTraining()
                super.onBackPressed()
            }
        }
    }

    /**
     * A missing extra reads as 0, so a circleId of 0 or less skips all setup: no view models are
     * created and no first page is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract args
        val circleId = intent.getLongExtra("circle_id", 0)
        val userId = intent.getLongExtra("user_id", 0)
        val userProfileId = intent.getStringExtra("user_profile_id")
        Logger2.withTag("member-module").write("enter VoicePrintTrainingActivity, circleId:$circleId, userId:$userId, userProfileId:$userProfileId")
        if (circleId <= 0) {
            return
        }

        // Initialize view models
        initViewModels(circleId, userId, userProfileId)

        // Add first fragment
        try {
            // Any exception while creating or adding the first page is swallowed, leaving the
            // container empty.
            val fragment = FaceVoicePrintNameChangeFragment.newInstance(
                circleId,
                userId,
                userProfileId
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment).commit()
        } catch (_: Exception) {

        }
    }

    /**
     * Makes the title bar visible; showError hides it again.
     */
    override fun showLoading() {
        titlebarView.visibility = View.VISIBLE
    }

    /**
     * Takes the superclass back step, bypassing this class's onBackPressed checks.
     */
    override fun hideMenu() {
        super.onBackPressed()
    }

    override fun showError() {
        titlebarView.visibility = View.GONE
    }

    /**
     * Either argument may still be null; both are passed unchanged to authVoicePrint.
     */
    fun updateUserInfo(circle: Circle?, userMember: UserMember?) {
        infoViewModel.authVoicePrint(circle, userMember)
    }
}
