/*
 * Lets the user rename a face or voice print entry and save the new name. newInstance stores the
 * circle id, user id and profile id as arguments, which onActivityCreated passes to a
 * FaceVoicePrintInfoViewModel; its userMember data fills the field and sets name, the baseline for
 * later comparison. Save, the Done key or a typed line break run checkAndSubmitName, which checks
 * the name locally and through checkAntiPorn before submitName calls rename. The host activity, if
 * it implements ListActions or TitleView, receives showLoading and onRetry once saving ends.
 */
package com.baidu.duer.superapp.voiceprint.ui.training

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleBaseResult
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel

import app.gateway.checkAntiPorn
import app.gateway.GatewayHelper
import app.ui.actions.ListActions
import app.ui.actions.TitleView
import app.util5.DensityUtils2
import app.util5.InputValidator
import app.util5.SoftInputUtils
import app.util5.SystemUtils

import http.Response2
import http.ResponseCallback2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceVoicePrintNameChangeFragment : Fragment(), View.OnClickListener {

    private lateinit var backIv: ImageView

    private lateinit var saveTv: TextView

    private lateinit var nameEditText: EditText

    private lateinit var nameDeleteIv: ImageView

    private lateinit var titlebarView: ConstraintLayout

    /**
     * Display name last reported by the view model; submitName compares against it and writes it
     * back whenever a rename fails.
     */
    private var name: String? = null

    private lateinit var infoViewModel: FaceVoicePrintInfoViewModel
    private var listener: ListActions? = null
    private var backListener: TitleView? = null


    /**
     * Sends the rename only when the name differs from the current one; an unchanged name skips
     * the network and goes straight to showLoading and onRetry.
     */
    private fun submitName(newName: String) {
        val callback = object : ResponseCallback2<GatewayResp> {
            override fun onFail(code: Int, e: Throwable?) {
                // A failed request puts the old name back in the view model, so the screen stays
                // on the last saved value.
                infoViewModel.persistName(name)
                SystemUtils.showShortToast(activity, R.string.facevoiceprint_change_name_failed)
            }

            override fun onSuccess(response: Response2<GatewayResp>) {
                // If parseResponse yields null, no name is persisted, but the showLoading and
                // onRetry step below still runs.
                GatewayHelper.parseResponse(response.data, CircleBaseResult::class.java)?.let {
                    // A missing status counts as success just like 0.
                    if (it.status == null || it.status == 0) {
                        infoViewModel.persistName(newName)
                    } else {
                        infoViewModel.persistName(name)
                        // 230049: the name was rejected by the content check
                        if (it.status == 230049) {
                            SystemUtils.showShortToast(
                                activity,
                                R.string.facevoiceprint_change_name_anti_porn_check_failed
                            )
                        } else {
                            SystemUtils.showShortToast(
                                activity,
                                R.string.facevoiceprint_change_name_failed
                            )
                        }
                    }
                }
                // Runs after every parsed or unparsed success response, on the main thread because
                // the callback thread is not assumed.
                SystemUtils.runOnMainThread {
                    backListener?.showLoading()
                    listener?.onRetry()
                }
            }
        }
        if (!TextUtils.equals(name, newName)) {
            infoViewModel.rename(newName, callback);
        } else {
            SystemUtils.runOnMainThread {
                backListener?.showLoading()
                listener?.onRetry()
            }
        }
    }

    /**
     * userId and userProfileId default to 0 and null, matching what onActivityCreated passes when
     * arguments are missing.
     */
    private fun initViewModel(circleId: Long, userId: Long = 0, userProfileId: String? = null) {
        infoViewModel = ViewModelProvider(
            this, FaceVoicePrintInfoViewModel.VoicePrintInfoViewModelFactory(
                application = (BaseApplication.getAppContext() as BaseApplication),
                circleId = circleId,
                userId = userId,
                userProfileId = userProfileId
            )
        )[FaceVoicePrintInfoViewModel::class.java]
        // Observing with viewLifecycleOwner means this must run after onCreateView, and updates
        // stop once the view is destroyed.
        infoViewModel.userMember.observe(viewLifecycleOwner) { userMember ->
            userMember?.let {
                name = it.user.displayName
                // A blank name leaves the field empty and, after a 500 ms pause, opens the
                // keyboard so the user can type right away.
                if (name.isNullOrBlank()){
                    nameEditText.setText("")
                    lifecycleScope.launch {
                        delay(500L)
                        withContext(Dispatchers.Main) {
                            SoftInputUtils.showKeyboard(nameEditText)
                        }
                    }
                } else {
                    nameEditText.setText(name)
                    // Places the caret after the last character, e.g. position 4 for "Mom1".
                    nameEditText.setSelection(nameEditText.length())
                }
            }
        }
    }

    /**
     * Length is checked before special characters, so a name failing both shows only the length
     * tip.
     */
    private fun checkAndSubmitName() {
        val newName = nameEditText.text?.toString().orEmpty()
        var isIllegal = false

        if (InputValidator.isInvalidLength(newName)) {
            SystemUtils.showShortToast(
                activity,
                R.string.facevoiceprint_change_name_illegal_length_tip
            )
            isIllegal = true
        } else if (InputValidator.hasSpecialChars(newName)) {
            SystemUtils.showShortToast(
                activity,
                R.string.facevoiceprint_change_name_illegal_symbol_tip
            )
            isIllegal = true
        }

        if (!isIllegal) {
            // Only names that pass both local checks reach checkAntiPorn, whose callback chooses
            // between the rejection toast and submitName.
            checkAntiPorn(AntiPornCheckReq(newName)) { isSuccess, _, _, _ ->
                if (isSuccess) {
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(
                            activity,
                            R.string.facevoiceprint_change_name_anti_porn_check_failed
                        )
                    }
                } else {
                    submitName(newName)
                }
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        nameEditText.requestFocus()
        // getLong returns 0 for a missing key, and the elvis covers a null arguments bundle, so
        // both ids fall back to 0.
        initViewModel(
            arguments?.getLong(CIRCLE_ID_ARG) ?: 0,
            arguments?.getLong(USER_ID_ARG) ?: 0,
            arguments?.getString(USER_PROFILE_ID_ARG)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each host interface is optional; when the activity does not implement one, the related
        // calls become no-ops through the nullable fields.
        if (context is ListActions) {
            listener = context
        }
        if(context is TitleView){
            backListener = context
        }
    }

    override fun onClick(v: View?) {
        if (v == backIv) {
            backListener?.hideMenu()
        } else if (v == saveTv) {
            checkAndSubmitName()
        } else if (v == nameDeleteIv) {
            // Clearing the text fires onTextChanged, which hides the delete icon.
            nameEditText.setText(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.facevoiceprint_name_change_fragment, container, false)
        backIv = view.findViewById(R.id.back)
        saveTv = view.findViewById(R.id.save)
        nameEditText = view.findViewById(R.id.input)
        nameDeleteIv = view.findViewById(R.id.delete)
        titlebarView = view.findViewById(R.id.titlebar_name)
        // Pushes the title bar below the status bar; requestLayout makes the changed margin take
        // effect.
        if (titlebarView.layoutParams is ViewGroup.MarginLayoutParams) {
            (titlebarView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                DensityUtils2.getStatusBarHeight(activity)
            titlebarView.requestLayout()
        }
        backListener?.showError()
        backIv.setOnClickListener(this)
        saveTv.setOnClickListener(this)
        nameDeleteIv.setOnClickListener(this)
        nameEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The delete icon is shown only while the field has text.
                if (s.toString() == "") {
                    nameDeleteIv.visibility = View.GONE
                } else {
                    nameDeleteIv.visibility = View.VISIBLE
                }
                // an entered line break submits the name
                val changeText: String = s.toString().substring(start, start + count)
                // Only a single inserted newline submits; a pasted block containing one does not.
                if (changeText == "\n") {
                    checkAndSubmitName()
                }
            }
        } )
        nameEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkAndSubmitName()
                // Returning true consumes the Done action so the IME does not handle it again.
                true
            } else {
                false
            }
        }
        return view
    }

    companion object {
        const val CIRCLE_ID_ARG = "circleId"
        const val USER_ID_ARG = "userId"
        const val USER_PROFILE_ID_ARG = "userProfileId"

        fun newInstance(circleId: Long, userId: Long, userProfileId: String?): FaceVoicePrintNameChangeFragment {
            val fragment = FaceVoicePrintNameChangeFragment()
            // userProfileId may be null; getString then returns null and the view model gets no
            // profile id.
            fragment.arguments = Bundle().apply {
                putLong(CIRCLE_ID_ARG, circleId)
                putLong(USER_ID_ARG, userId)
                putString(USER_PROFILE_ID_ARG, userProfileId)
            }
            return fragment
        }
    }
}
