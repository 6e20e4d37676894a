/*
 * Page modes for the member detail view, picked by getUserDetailViewType.
 */
package com.baidu.duer.superapp.member.utilities

enum class UserDetailViewType {
    MANAGE_EDIT,
    REAL_MANAGE,
    VIRTUAL_MANAGE,
    REAL_EDIT,
    REAL_LOOK,
    VIRTUAL_LOOK
}
