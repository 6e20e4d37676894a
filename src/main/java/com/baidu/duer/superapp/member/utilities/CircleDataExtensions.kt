/*
 * Defines the string codes for circle types, voiceprint and face-ID states and user types, plus
 * small predicates that compare a Circle's or User's type string with those codes. The
 * nullable-string variants use TextUtils.equals, so a null type never matches. Note that
 * isRealUser is the negation of isVirtualUser, while User.isReal needs an exact match.
 */
package com.baidu.duer.superapp.member.utilities

import android.text.TextUtils

import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.User

const val CIRCLE_TYPE_DEFAULT = "0"
const val CIRCLE_TYPE_SHOW = "1"
const val CIRCLE_TYPE_PAD = "2"
const val CIRCLE_TYPE_SPEAKER = "3"
const val CIRCLE_TYPE_WATCH = "4"
const val CIRCLE_TYPE_TV = "5"
const val CIRCLE_TYPE_MIRROR = "6"

const val VOICE_PRINT_UNDO = "UNDO"
const val VOICE_PRINT_ENABLE = "ENABLE"
const val VOICE_PRINT_UNABLE = "UNABLE"

const val USER_TYPE_DEFAULT = "0"
const val USER_TYPE_REAL = "1"
const val USER_TYPE_VIRTUAL = "2"

/**
 * The voiceprint maximum and remaining-count defaults are both 6.
 */
const val VOICE_PRINT_DEFAULT_MAX_NUM = 6
const val VOICE_PRINT_DEFAULT_LEFT_NUM = 6

const val MUSIC_PREFER_UNIQUE_ID = 1

const val FACE_ID_UNDO = "UNDO"
const val FACE_ID_ENABLE = "ENABLE"
const val FACE_ID_UNABLE = "UNABLE"


fun Circle.isTV(): Boolean {
    return this.type == CIRCLE_TYPE_TV
}

fun Circle.isShow(): Boolean {
    return this.type == CIRCLE_TYPE_SHOW
}

fun Circle.isMirror(): Boolean {
    return this.type == CIRCLE_TYPE_MIRROR
}


fun Circle.isPad(): Boolean {
    return this.type == CIRCLE_TYPE_PAD
}

fun Circle.isWatch(): Boolean {
    return this.type == CIRCLE_TYPE_WATCH
}

fun Circle.isSpeaker(): Boolean {
    return this.type == CIRCLE_TYPE_SPEAKER
}

/**
 * This does the same check as Circle.isSpeaker but takes a raw type string, so null yields false
 * instead of needing a Circle.
 */
fun isSpeaker(type: String?): Boolean {
    return TextUtils.equals(type, CIRCLE_TYPE_SPEAKER)
}

fun User.isReal(): Boolean {
    return this.type == USER_TYPE_REAL
}

fun User.isVirtual(): Boolean {
    return this.type == USER_TYPE_VIRTUAL
}

/**
 * This is true for null, "0", "1" or any unknown code; only "2" gives false. User.isReal, by
 * contrast, accepts only "1".
 */
fun isRealUser(type: String?): Boolean {
    return !isVirtualUser(type)
}

fun isVirtualUser(type: String?): Boolean {
    return TextUtils.equals(type, USER_TYPE_VIRTUAL)
}
