package com.baidu.duer.superapp.watch.contacts.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 添加联系人弹窗：从手机通讯录导入、从小度云端导入、新建联系人、添加家庭成员；所选项交给宿主
 * 页面（[ContactAddView]）处理后关闭。
 */
class WatchContactAddDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): WatchContactAddDialogFragment = WatchContactAddDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.watch_contact_add_dialog_fragment, container, false)
        view.findViewById<View>(R.id.import_from_phone_tv).setOnClickListener(this)
        view.findViewById<View>(R.id.import_from_du_tv).setOnClickListener(this)
        view.findViewById<View>(R.id.add_contact_tv).setOnClickListener(this)
        view.findViewById<View>(R.id.add_member_tv).setOnClickListener(this)
        view.findViewById<View>(R.id.cancel).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        val host = activity as? ContactAddView
        when (v.id) {
            R.id.import_from_phone_tv -> host?.showAddSuccess()
            R.id.import_from_du_tv -> host?.showAddFailed()
            R.id.add_contact_tv -> host?.onSubmitClicked()
            R.id.add_member_tv -> host?.goBack()
        }
        dismissAllowingStateLoss()
    }
}
