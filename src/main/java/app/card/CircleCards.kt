/*
 * Holds the card type name string for the circle member list.
 */
package app.card

object CircleCards {
    // 圈成员列表
    const val circleMemberListCard: String = "CircleMemberListCard"
}
