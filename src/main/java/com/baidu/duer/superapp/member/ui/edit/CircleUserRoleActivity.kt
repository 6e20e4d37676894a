/*
 * Lets a circle member pick a role in a CircleUserRoleFragment and returns the pick to the caller.
 * onCreate reads the current role and flags from the intent and then reuses or adds the fragment.
 * The base activity supplies the title bar, whose save menu calls onMenuClicked.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.member.R
import app.util5.SystemUtils

@Route(path = "/member/CircleUserRoleActivity")
class CircleUserRoleActivity : CircleUserDetailBaseActivity() {

    private var originalRole: String? = null

    private lateinit var roleFragment: CircleUserRoleFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalRole = intent.getStringExtra("role")
        val isSelf = intent.getBooleanExtra("is_self", false)
        val voiceRecordEnable = intent.getBooleanExtra("voice_record_enable", false)
        // After recreation, the fragment manager has already restored the fragment into the
        // container, so reusing it avoids adding a second copy.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.container) as? CircleUserRoleFragment
        if (restoredFragment != null) {
            roleFragment = restoredFragment
        } else {
            roleFragment = CircleUserRoleFragment.newInstance(originalRole, isSelf, voiceRecordEnable)
            supportFragmentManager.beginTransaction()
                .add(R.id.container, roleFragment, null)
                .commit()
        }
    }

    override val titleBarTitle: String
        get() = getString(R.string.member_user_detail_role_title)

    override val titleBarMenu: String
        get() = getString(R.string.member_user_detail_menu_save)

    /**
     * An empty pick shows a toast and keeps the screen open. An unchanged pick finishes without
     * setting a result, so the caller gets RESULT_OK with a role extra only when the role changed.
     */
    override fun onMenuClicked() {
        val seletedRole = roleFragment.getSeletedRole()
        if (seletedRole.isNullOrEmpty()) {
            SystemUtils.showShortToast(this, getString(R.string.member_detail_role_empty))
        } else {
            if (!TextUtils.equals(originalRole, seletedRole)) {
                val intent = Intent()
                intent.putExtra("role", seletedRole)
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }
}
