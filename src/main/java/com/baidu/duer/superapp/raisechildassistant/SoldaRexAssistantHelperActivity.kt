/*
 * Reads the baby, source, phone, user, baby-name and content extras from the launching intent and
 * shows one of two dialog fragments over this dialog-styled activity. A source of "card" or
 * "space" picks the add dialog, built from the baby id and source. Any other or missing source
 * picks the invite dialog, built from the contact and message extras. cancel() finishes the
 * activity, so whatever holds it as a Cancellable can close it.
 */
package com.baidu.duer.superapp.raisechildassistant

import android.os.Bundle
import app.config7.Cancellable
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.raisechildassistant.dialog.AddDialogFragment
import com.baidu.duer.superapp.raisechildassistant.dialog.InviteFriendDialogFragment

/**
 * Summary: 育儿助手入口，Activity被当成Dialog展示
 */
@Route(path = "/raisechildassistant/SoldaRexAssistantHelperActivity")
class SoldaRexAssistantHelperActivity : DialogActivity(), Cancellable {

    private var babyId: String? = null
    private var source: String? = null
    private var phoneNumber: String? = null
    private var userName: String? = null
    private var babyName: String? = null
    private var content: String? = null
    private var addDialogFragment: AddDialogFragment? = null
    private var inviteFriendDialogFragment: InviteFriendDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra is null when the intent does not carry it, and the nulls are passed on to the
        // fragment factories unchanged.
        babyId = intent.getStringExtra("babyId")
        source = intent.getStringExtra("source")
        phoneNumber = intent.getStringExtra("phoneNumber")
        userName = intent.getStringExtra("userName")
        content = intent.getStringExtra("content")
        babyName = intent.getStringExtra("babyName")
        // Example: source "space" shows the add dialog, while a null source or any other string
        // shows the invite dialog.
        if (source != null && (source == "card" || source == "space")) {
            addDialogFragment = AddDialogFragment.newInstance(babyId, source)
            addDialogFragment?.show(supportFragmentManager, "add")
        } else {
            inviteFriendDialogFragment =
                    InviteFriendDialogFragment.newInstance(
                            phoneNumber,
                            userName,
                            babyName,
                            content
                    )
            // Both branches show their fragment under the same "add" tag.
            inviteFriendDialogFragment?.show(supportFragmentManager, "add")
        }
    }


    override fun cancel() {
        finish()
    }
}
