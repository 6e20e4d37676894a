/*
 * Turns the fields of UserCreateInfo into display labels and presence checks, using placeholder
 * text such as 未填写 or 未选择 when a field is unset. Name checks treat a whitespace-only value as
 * missing, while the other fields count only null or empty as missing.
 */
package com.baidu.duer.superapp.member.utilities

val UserCreateInfo.nameDesc: String?
    get() = name.let { if (it.isNullOrBlank()) "未填写" else name }

fun UserCreateInfo.hasName() = name.isNullOrBlank().not()

/**
 * Only the avatar URL and the name count; role, birthday and the music fields may stay unset.
 */
fun UserCreateInfo.isCompleted() = avatar.isNullOrEmpty().not() && name.isNullOrBlank().not()

val UserCreateInfo.roleDesc: String
    get() = when (role) {
        "MAN" -> "男主人"
        "WOMAN" -> "女主人"
        "OLDER" -> "长辈"
        "CHILD" -> "孩子"
        "OTHER" -> "其他"
        else -> "未选择"
    }

fun UserCreateInfo.hasRole() = role.isNullOrEmpty().not()

val UserCreateInfo.birthdayDesc: String?
    get() = if (birthday.isNullOrEmpty()) "未选择" else birthday

fun UserCreateInfo.hasBirthday() = birthday.isNullOrEmpty().not()

/**
 * avatarFile is not checked, so an info holding only avatarFile still counts as empty.
 */
fun UserCreateInfo.isEmpty() = avatar.isNullOrEmpty()
        && name.isNullOrBlank()
        && role.isNullOrEmpty()
        && birthday.isNullOrEmpty()
        && language.isNullOrEmpty()
        && style.isNullOrEmpty()
        && player.isNullOrEmpty()

fun UserCreateInfo.hasMusicPrefer() =
    style.isNullOrEmpty().not() || player.isNullOrEmpty().not() || language.isNullOrEmpty().not()

/**
 * Collects style, then player, then language entries, keeping duplicates. For example, style [a,
 * b] and player [c] give "a、b等", while one or two entries are simply joined with 、.
 */
fun UserCreateInfo.getMusicPreferDesc(): String {
    val preferDescList = ArrayList<String>()
    style?.let {
        preferDescList.addAll(it)
    }
    player?.let {
        preferDescList.addAll(it)
    }
    language?.let {
        preferDescList.addAll(it)
    }
    return if (preferDescList.size == 0) {
        "未选择"
    } else if (preferDescList.size == 1 || preferDescList.size == 2) {
        preferDescList.joinToString(separator = "、")
    } else {
        val firstTwo = preferDescList.subList(0, 2)
        firstTwo.joinToString(separator = "、", postfix = "等")
    }
}
