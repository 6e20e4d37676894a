/*
 * Names member operation kinds, of which MUSIC_FAVORITE is the only value.
 */
package com.baidu.duer.superapp.service.member

/**
 * 成员操作类型
 */
enum class MemberSwitchType {
    MUSIC_FAVORITE
}
