/*
 * Shows five role options (male, female, elder, kid, other) as a single-choice picker, where each
 * option is a background layout, a label, an icon and a check mark whose selected flags change
 * together. newInstance stores the starting role, a self flag and a voice flag in the fragment
 * arguments. onCreateView binds the views, clears every option, marks the starting role, and sets
 * the tip's wording and visibility. Clicks move the selection from the role held in lastSelectRole
 * to the tapped option, and getSeletedRole reports that string.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.duer.superapp.member.R

class CircleUserRoleFragment : Fragment(), View.OnClickListener {
    private lateinit var tipTV: TextView

    private lateinit var maleLayout: View
    private lateinit var maleLaber: TextView
    private lateinit var maleIcon: ImageView
    private lateinit var maleCheck: ImageView

    private lateinit var femaleLayout: View
    private lateinit var femaleLaber: TextView
    private lateinit var femaleIcon: ImageView
    private lateinit var femaleCheck: ImageView

    private lateinit var elderLayout: View
    private lateinit var elderLaber: TextView
    private lateinit var elderIcon: ImageView
    private lateinit var elderCheck: ImageView

    private lateinit var kidLayout: View
    private lateinit var kidLaber: TextView
    private lateinit var kidIcon: ImageView
    private lateinit var kidCheck: ImageView

    private lateinit var otherLayout: View
    private lateinit var otherLaber: TextView
    private lateinit var otherIcon: ImageView
    private lateinit var otherCheck: ImageView

    /**
     * Role string of the current choice, read by getSeletedRole; null, or a value other than
     * "MAN", "WOMAN", "OLDER", "CHILD" and "OTHER", means no option is shown as selected.
     */
    private var lastSelectRole: String? = null

    /**
     * Turns all five options off so that only the role applied afterwards in onCreateView appears
     * selected, whatever state the inflated layout started in.
     */
    private fun resetRoleSelectState() {
        updateRoleSelectState(maleLayout, maleLaber, maleIcon, maleCheck, false)
        updateRoleSelectState(femaleLayout, femaleLaber, femaleIcon, femaleCheck, false)
        updateRoleSelectState(elderLayout, elderLaber, elderIcon, elderCheck, false)
        updateRoleSelectState(kidLayout, kidLaber, kidIcon, kidCheck, false)
        updateRoleSelectState(otherLayout, otherLaber, otherIcon, otherCheck, false)
    }

    /**
     * A selected label is drawn at 20sp and an unselected one at 18sp, so the chosen option's text
     * grows by 2sp.
     */
    private fun updateLaberTV(laberTV: TextView, isSelect: Boolean) {
        laberTV.isSelected = isSelect
        laberTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelect) 20.0f else 18.0f)
    }

    /**
     * Sets the same selected flag on all four views of one option so that their state-based
     * styling changes together.
     */
    private fun updateRoleSelectState(
        layoutTV: View,
        laberTV: TextView,
        iconIV: ImageView,
        checkIV: ImageView,
        isSelect: Boolean
    ) {
        layoutTV.isSelected = isSelect
        iconIV.isSelected = isSelect
        checkIV.isSelected = isSelect

        updateLaberTV(laberTV, isSelect)
    }

    /**
     * Maps a role string to its option's views; null or an unknown string matches no branch, so
     * the call does nothing.
     */
    private fun updateSelectState(role: String?, isSelect: Boolean) {
        when (role) {
            "MAN" -> updateRoleSelectState(
                maleLayout,
                maleLaber,
                maleIcon,
                maleCheck,
                isSelect
            )
            "WOMAN" -> updateRoleSelectState(
                femaleLayout,
                femaleLaber,
                femaleIcon,
                femaleCheck,
                isSelect
            )
            "OLDER" -> updateRoleSelectState(
                elderLayout,
                elderLaber,
                elderIcon,
                elderCheck,
                isSelect
            )
            "CHILD" -> updateRoleSelectState(
                kidLayout,
                kidLaber,
                kidIcon,
                kidCheck,
                isSelect
            )
            "OTHER" -> updateRoleSelectState(
                otherLayout,
                otherLaber,
                otherIcon,
                otherCheck,
                isSelect
            )
        }
    }

    /**
     * The isSelected guard makes tapping the current option a no-op, so a tap can never clear the
     * choice. The old role is turned off before lastSelectRole is replaced, because afterwards the
     * previous string is lost. On a first tap with no starting role, updateSelectState(null,
     * false) changes nothing.
     */
    override fun onClick(v: View?) {
        when {
            // Compares the clicked view with each bound layout. Only the five layouts are given
            // this listener, so one branch matches.
            v == maleLayout -> {
                if (!maleLayout.isSelected) {
                    updateSelectState(lastSelectRole, false)
                    lastSelectRole = "MAN"
                    updateSelectState(lastSelectRole, true)
                }
            }
            v == femaleLayout -> {
                if (!femaleLayout.isSelected) {
                    updateSelectState(lastSelectRole, false)
                    lastSelectRole = "WOMAN"
                    updateSelectState(lastSelectRole, true)
                }
            }
            v == elderLayout -> {
                if (!elderLayout.isSelected) {
                    updateSelectState(lastSelectRole, false)
                    lastSelectRole = "OLDER"
                    updateSelectState(lastSelectRole, true)
                }
            }
            v == kidLayout -> {
                if (!kidLayout.isSelected) {
                    updateSelectState(lastSelectRole, false)
                    lastSelectRole = "CHILD"
                    updateSelectState(lastSelectRole, true)
                }
            }
            v == otherLayout -> {
                if (!otherLayout.isSelected) {
                    updateSelectState(lastSelectRole, false)
                    lastSelectRole = "OTHER"
                    updateSelectState(lastSelectRole, true)
                }
            }
        }
    }


    companion object {
        /**
         * Role may be null, and it is stored exactly as given. Only the five strings handled in
         * updateSelectState select an option.
         */
        fun newInstance(role: String?, isSelf: Boolean, voiceRecordEnable: Boolean): CircleUserRoleFragment {
            return CircleUserRoleFragment().apply {
                arguments = Bundle().apply {
                    putString("role", role)
                    putBoolean("is_self", isSelf)
                    putBoolean("voice_record_enable", voiceRecordEnable)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.member_detail_role_fragment, container, false)
        tipTV = view.findViewById(R.id.tip)

        maleLayout = view.findViewById(R.id.male_bg)
        maleLaber = view.findViewById(R.id.male_laber)
        maleIcon = view.findViewById(R.id.male_icon)
        maleCheck = view.findViewById(R.id.male_check)

        femaleLayout = view.findViewById(R.id.female_bg)
        femaleLaber = view.findViewById(R.id.female_laber)
        femaleIcon = view.findViewById(R.id.female_icon)
        femaleCheck = view.findViewById(R.id.female_check)

        elderLayout = view.findViewById(R.id.elder_bg)
        elderLaber = view.findViewById(R.id.elder_laber)
        elderIcon = view.findViewById(R.id.elder_icon)
        elderCheck = view.findViewById(R.id.elder_check)

        kidLayout = view.findViewById(R.id.kid_bg)
        kidLaber = view.findViewById(R.id.kid_laber)
        kidIcon = view.findViewById(R.id.kid_icon)
        kidCheck = view.findViewById(R.id.kid_check)

        otherLayout = view.findViewById(R.id.other_bg)
        otherLaber = view.findViewById(R.id.other_laber)
        otherIcon = view.findViewById(R.id.other_icon)
        otherCheck = view.findViewById(R.id.other_check)

        // The fragment is the one shared listener, and onClick tells the options apart by view
        // identity.
        maleLayout.setOnClickListener(this)
        femaleLayout.setOnClickListener(this)
        elderLayout.setOnClickListener(this)
        kidLayout.setOnClickListener(this)
        otherLayout.setOnClickListener(this)

        // The reset must run before the argument role is applied, or an option already selected in
        // the layout could stay on next to it.
        resetRoleSelectState()
        // With no arguments this is null, so the picker opens with nothing selected.
        lastSelectRole = arguments?.getString("role")
        updateSelectState(lastSelectRole, true)

        // A missing arguments bundle or a missing flag counts as false, which picks the "other"
        // wording.
        if (arguments?.getBoolean("is_self") ?: false) {
            // The tip format string is filled with one of two "who" strings, depending on whether
            // the member is the user.
            tipTV.text = String.format(getString(R.string.member_detail_role_tip_format), getString(R.string.member_user_detail_who_self))
        } else {
            tipTV.text = String.format(getString(R.string.member_detail_role_tip_format), getString(R.string.member_user_detail_who_other))
        }

        // The tip is shown only when voice recording is enabled. Otherwise it is GONE and takes no
        // space, even though its text was set above.
        if (arguments?.getBoolean("voice_record_enable") ?: false) {
            tipTV.visibility = View.VISIBLE
        } else {
            tipTV.visibility = View.GONE
        }
        return view
    }

    /**
     * Returns the role last tapped, or the starting role if nothing was tapped; this can be null
     * or an unmapped string passed to newInstance.
     */
    fun getSeletedRole(): String? {
        return lastSelectRole
    }

}
