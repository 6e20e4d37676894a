/*
 * Collects a name and a relation for the recorded timbre and uploads them through TimbreManager,
 * along with the token from TimbreManager.timbreInfo. The relation starts as "father" and follows
 * the radio group, and the send button rejects an empty name with a toast. The upload listener
 * switches to the UI thread. It finishes the screen on success and only shows a toast on failure,
 * so the user can send again.
 */
package com.baidu.duer.superapp.timbre.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.timbre.R

import app.timbre2.TimbreClientHelper

import app.util5.SystemUtils

import timbre.TimbreManager

class TimbreInfoActivity : Activity(), View.OnClickListener {
    var sendView: TextView? = null
    var nameInput: EditText? = null
    var genderGroup: RadioGroup? = null
    /**
     * Changes only when one of the two known radio ids is checked; otherwise it keeps its last
     * value.
     */
    var relation: String = "father"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timbre_info_layout)
        bindViews()
        bindRadioListener()
    }

    private fun bindViews() {
        sendView = findViewById(R.id.send)
        nameInput = findViewById(R.id.name)
        genderGroup = findViewById(R.id.groupradio)
        sendView?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.send -> {
                val name = nameInput?.text.toString()
                if (TextUtils.isEmpty(name)) {
                    SystemUtils.showShortToast(this, "名字不能为空")
                    return
                }
                // The token is null when timbreInfo or its data is missing, and it is passed on as
                // is.
                TimbreManager.uploadTimbreInfo(name, relation,
                    TimbreManager.timbreInfo?.data?.tokenId, object : TimbreClientHelper.UploadResultListener {
                        // Both branches go through runOnUiThread, so the toast and finish run on
                        // the UI thread whichever thread reports the result.
                        override fun onResult(isSuc: Boolean) {
                            if (isSuc) {
                                runOnUiThread {
                                    uploadSucceeded(this@TimbreInfoActivity)
                                }
                            } else {
                                runOnUiThread {
                                    uploadFailed()
                                }
                            }

                        }

                        private fun uploadSucceeded(activity: TimbreInfoActivity) {
                            // The toast uses the application context, and the screen closes right
                            // after it is shown.
                            SystemUtils.showShortToast(BaseApplication.appContext, "上传成功")
                            activity.finish()
                        }

                        // On failure the screen stays open with the same name and relation, so
                        // pressing send again repeats the upload.
                        private fun uploadFailed() {
                            SystemUtils.showShortToast(
                                BaseApplication.appContext,
                                "上传失败"
                            )
                        }

                    })
            }
        }

    }

    /**
     * Any checked id other than radia_id1 or radia_id2 leaves relation unchanged.
     */
    private fun bindRadioListener() {
        genderGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.radia_id1) {
                    relation = "father"
                } else if (checkedId == R.id.radia_id2) {
                    relation = "mother"
                }
            }
        })

    }

}
