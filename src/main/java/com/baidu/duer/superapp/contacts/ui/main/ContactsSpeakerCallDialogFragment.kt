package com.baidu.duer.superapp.contacts.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.rtc.RtcCallHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvovik.open.call.RtcCallMode

/**
 * The call choice for the user's own speaker that takes drop-in calls: an audio call (the speaker call scene, 3) or
 * a drop-in (scene 4, the speaker answers by itself), or cancel. The speaker is named by its duSn.
 */
class ContactsSpeakerCallDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    class Factory {
        fun create(duSn: String): ContactsSpeakerCallDialogFragment =
            ContactsSpeakerCallDialogFragment().apply { arguments = Bundle().apply { putString(KEY_DU_SN, duSn) } }
    }

    companion object {
        private const val KEY_DU_SN = "duSn"

        val factory = Factory()
    }

    private lateinit var audioView: View
    private lateinit var dropInView: View
    private lateinit var cancelView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.contacts_speaker_audio_call_dialog_fragment, container, false)
        audioView = v.findViewById(R.id.audio)
        dropInView = v.findViewById(R.id.drop_in_layout)
        cancelView = v.findViewById(R.id.cancel)
        audioView.setOnClickListener(this)
        dropInView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return v
    }

    override fun onClick(v: View?) {
        val duSn = arguments?.getString(KEY_DU_SN)
        if (duSn != null && v == audioView) {
            RtcCallHelper.call(RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioOnly, 3), "CallFromContactList")
        } else if (duSn != null && v == dropInView) {
            RtcCallHelper.call(RtcInvokeInfo(duSn, RtcCallMode.CallMode_AudioOnly, 4), "CallFromContactList")
        }
        dismiss()
    }
}
