package com.baidu.duer.superapp.member.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.common.DetailItemTitleView
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.baidu.duer.superapp.member.utilities.UserCreateInfo
import com.baidu.duer.superapp.member.utilities.hasName
import com.baidu.duer.superapp.member.utilities.hasRole
import com.baidu.duer.superapp.member.utilities.nameDesc
import com.baidu.duer.superapp.member.utilities.roleDesc
import com.baidu.duer.superapp.member.viewmodel.detail.SmartHomeUserCreateViewModel
import router.Router2
import router.UrlRouter

/**
 * The smart-home page's "create a user" step (the web bridge's createUserForSmartHome): the user's
 * name and role are picked on the member name and role screens; "complete" opens the page's
 * nextPage with the name and role added to its query, and closes.
 */
@Route(path = "/member/SmartHomeCreateUserActivity")
class SmartHomeCreateUserActivity : DialogActivity(), View.OnClickListener {
    private lateinit var backView: View
    private lateinit var completeView: View
    private lateinit var nameView: DetailItemTitleView
    private lateinit var roleView: DetailItemTitleView

    private var nextPage: String? = null
    private var createInfo: UserCreateInfo? = null

    private lateinit var createViewModel: SmartHomeUserCreateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_smart_home_user_create_activity)
        nextPage = intent.getStringExtra("nextPage")
        backView = findViewById(R.id.back)
        completeView = findViewById(R.id.complete)
        nameView = findViewById(R.id.name)
        roleView = findViewById(R.id.role)
        backView.setOnClickListener(this)
        completeView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        roleView.setOnClickListener(this)

        createViewModel = ViewModelProvider(this).get(SmartHomeUserCreateViewModel::class.java)
        createViewModel.createInfoLiveData.observe(this, Observer {
            if (it != null) {
                createInfo = it
                nameView.updateDesc(it.nameDesc, it.hasName())
                roleView.updateDesc(it.roleDesc, it.hasRole())
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            CODE_CREATE_NAME -> data?.getStringExtra("name")?.run { createViewModel.updateName(this) }
            CODE_CREATE_ROLE -> data?.getStringExtra("role")?.run { createViewModel.updateRole(this) }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            backView -> onBackPressed()
            completeView -> {
                if (createViewModel.isCreateInfoCompleted()) {
                    openNextPage()
                } else {
                    showCreateInfoUncompletedDialog()
                }
            }
            nameView -> editName()
            roleView -> editRole()
        }
    }

    private fun openNextPage() {
        val page = nextPage
        if (!TextUtils.isEmpty(page)) {
            val builder = Uri.parse(page).buildUpon()
            builder.appendQueryParameter("name", createInfo?.name)
            createInfo?.role?.let { builder.appendQueryParameter("role", it) }
            UrlRouter.getInstance().open(builder.build().toString())
        }
        finish()
    }

    private fun showCreateInfoUncompletedDialog() {
        val builder = CommonDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.member_smart_home_create_uncompleted_title))
        builder.setMessage(resources.getString(R.string.member_smart_home_create_uncompleted_desc), Gravity.CENTER)
        builder.setPositiveButton(resources.getString(R.string.member_create_uncompleted_confirm)) {
        }
        builder.setCancelable(true)
        builder.show()
    }

    private fun editName() {
        val bundle = Bundle().apply {
            putString("name", createInfo?.name)
            putSerializable("name_type", MemberNameType.USER_NAME_CALL)
            putBoolean("is_self", false)
            putBoolean("voice_record_enable", true)
        }
        Router2.getInstance().build("/member/CircleMemberNameActivity").with(bundle).navigation(this, CODE_CREATE_NAME)
    }

    private fun editRole() {
        val bundle = Bundle().apply {
            putString("role", createInfo?.role)
            putBoolean("is_self", false)
            putBoolean("voice_record_enable", true)
        }
        Router2.getInstance().build("/member/CircleUserRoleActivity").with(bundle).navigation(this, CODE_CREATE_ROLE)
    }

    companion object {
        const val CODE_CREATE_NAME = 4002
        const val CODE_CREATE_ROLE = 4003
    }
}
