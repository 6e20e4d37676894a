/*
 * Describes one runtime permission: its key, a label string resource, and the title and message
 * resources and flag for a dialog explaining why it is asked.
 */
package com.baidu.duer.superapp.core.permission

/**
 * 权限信息
 */
class PermissionInfo(
    /**
     * 权限的 key
     */
    val permission: String,
    /**
     * 对应意义名称
     */
    val name: Int,
    /**
     * 权限描述弹窗标题
     */
    val descTitleRes: Int = 0,
    /**
     * 权限描述弹窗文本
     */
    val descMessageRes: Int = 0,
    /**
     * 是否需要展示弹窗告知用户权限目的
     */
    val showPurpose: Boolean = false
) {

    /**
     * Not a data class, so equals is identity; this readable form is what the executor's
     * purpose-list log prints, with resource ids as raw ints.
     */
    override fun toString(): String {
        return "PermissionInfo(permission=" + permission + ", name=" + name +
                ", descTitle=" + descTitleRes + ", descMessage=" + descMessageRes +
                ", showPurpose=" + showPurpose + ")"
    }
}
