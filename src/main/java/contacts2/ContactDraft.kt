package contacts2

/**
 * @ClassName ContactDraft
 * @Description 创建/编辑联系人草稿数据
 */
class ContactDraft {
    /**
     * All fields start null. isContactComplete decides whether the draft can be used.
     */
    var nickname: String? = null            // 昵称（必填）
    var phone: String? = null               // 手机号（可选）
    var duerId: String? = null               // 小度号（可选）
    var remark: String? = null               // 备注（可选）
}
