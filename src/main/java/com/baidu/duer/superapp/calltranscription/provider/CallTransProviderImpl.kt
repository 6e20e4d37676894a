/*
 * Exposes the call-transcription feature through the CallNavigator service contract by forwarding
 * each call to CallTranscriptionManager.
 */
package com.baidu.duer.superapp.calltranscription.provider

import android.content.Context
import app.call3.CallNavigator
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager

@Service(declare = CallNavigator::class)
class CallTransProviderImpl : CallNavigator {
    override fun gotoCallTransList(context: Context, autoStart: Boolean, type: String) {
        CallTranscriptionManager.gotoCallTransList(context, autoStart, type)
    }

    override fun isCalling(): Boolean {
        return CallTranscriptionManager.isCalling
    }

    override fun isRecording(): Boolean {
        // Reports the manager's startRecord flag as the recording state.
        return CallTranscriptionManager.startRecord
    }
}
