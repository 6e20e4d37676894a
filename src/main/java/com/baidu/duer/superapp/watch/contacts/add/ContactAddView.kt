package com.baidu.duer.superapp.watch.contacts.add

/**
 * 手表联系人页（WatchContactsActivity）对添加入口弹窗 [WatchContactAddDialogFragment] 各项的响应。
 */
interface ContactAddView {
    /** 从小度云端联系人导入 */
    fun showAddFailed()

    /** 从手机通讯录导入 */
    fun showAddSuccess()

    /** 手动新建联系人 */
    fun onSubmitClicked()

    /** 添加家庭成员（去共享圈成员页） */
    fun goBack()
}
