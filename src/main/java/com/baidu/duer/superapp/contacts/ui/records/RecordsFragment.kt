/*
 * Hosts the call records screen: it inflates a layout with a dial button and a container, and
 * fills the container with one of two child fragments depending on whether a speaker or clock is
 * connected. The host context serves as the CallStatusListener when it implements that interface,
 * and a tap on the dial button is reported to it as onSpeechCanceled.
 */
package com.baidu.duer.superapp.contacts.ui.records

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.call.CallStatusListener
import app.util3.ContactUtils

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.activity.CallHistoryFragment

/**
 * 显示用户通讯记录
 */
class RecordsFragment : Fragment(), View.OnClickListener {

    private lateinit var dialView: View
    private var callListener: CallStatusListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // For any other context callListener stays null, and dial taps then do nothing.
        if (context is CallStatusListener) {
            callListener = context
        }
    }

    override fun onClick(v: View?) {
        if (v === dialView) {
            callListener?.onSpeechCanceled()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.contacts_records_fragment, container, false)
        dialView = rootView.findViewById(R.id.dial)
        dialView.setOnClickListener(this)

        // The choice is made each time the view is created, but it only matters when the container
        // has no child yet.
        val fragment =
            if (ContactUtils.isConnectedSpeakerOrClock()) CallHistoryFragment() else AppRecordsFragment()

        // After recreation the child fragment manager restores the earlier child, so adding
        // another one unconditionally would stack a second fragment in the container.
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            childFragmentManager.beginTransaction().add(R.id.container, fragment, null).commit()
        }
        return rootView
    }

    companion object {
        fun newInstance() = RecordsFragment()
    }
}
