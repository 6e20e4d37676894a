package member

/**
 * @ClassName MemberCount
 * @Description 成员数量
 */
class MemberCount(
    val count: Int,
)
