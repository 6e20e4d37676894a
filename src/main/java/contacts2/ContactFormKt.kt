/*
 * Checks and labels the fields of a contact draft; each display helper returns a fixed prompt in
 * place of an unset value.
 */
package contacts2

fun ContactDraft.displayNickname(): String? =
    if (hasNickname()) nickname else "请输入昵称"

fun ContactDraft.displayDuerId(): String? =
    if (hasDuerId()) duerId else "请输入小度号"

fun ContactDraft.displayPhone(): String? =
    if (hasPhone()) phone else "请输入号码"

fun ContactDraft.hasRemark() = !this.remark.isNullOrEmpty()

/**
 * Nickname uses isNullOrBlank, so "  " counts as missing; the other three use isNullOrEmpty, so a
 * blank phone still counts as present.
 */
fun ContactDraft.hasNickname() = !this.nickname.isNullOrBlank()

fun ContactDraft.hasDuerId() = !this.duerId.isNullOrEmpty()

fun ContactDraft.hasPhone() = !this.phone.isNullOrEmpty()

/**
 * 是否新建/编辑联系人数据是完整的
 * 昵称必须，其他三个条件必须满足一个
 */
fun ContactDraft.isContactComplete(): Boolean {
    // Example: nickname "Tom", phone null, duerId "", remark "x" gives true through the remark;
    // with remark null as well it gives false.
    val complete = (this.hasNickname() && (this.hasPhone() || hasDuerId() || hasRemark()))
    return complete
}
