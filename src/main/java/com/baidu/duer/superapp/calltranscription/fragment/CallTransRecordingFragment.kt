/*
 * Inflates the call-recording layout and makes its start button begin transcription through
 * CallTranscriptionManager.
 */
package com.baidu.duer.superapp.calltranscription.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.databinding.CalltransFragmentCallRecordingBinding

class CallTransRecordingFragment : Fragment() {

    /**
     * Assigned in onCreateView, which Android calls before onViewCreated reads it.
     */
    private lateinit var dataBinder : CalltransFragmentCallRecordingBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
                inflater, R.layout.calltrans_fragment_call_recording, container, false)
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tap calls startTrans again; this fragment keeps no state of its own about whether
        // transcription is already running.
        dataBinder.callRecordingStart.setOnClickListener { CallTranscriptionManager.startTrans() }
    }
}
