/*
 * Holds the member module's shared top-level string constants: a database name, many key strings,
 * one image address and a log tag. Each const val is a compile-time constant inlined at every use
 * site, so changing a value needs every user recompiled. The strings, not the constant names, are
 * what get matched, so renaming a constant is harmless while editing a value breaks lookups of
 * anything written under the old text.
 */
package com.baidu.duer.superapp.member.utilities

const val DATABASE_NAME = "family-circle"
const val KEY_CIRCLE_ID = "circle_id"
const val KEY_CIRCLE_NAME = "circle_name"
const val KEY_CIRCLE_TYPE = "circle_type"

const val KEY_CIRCLE_NUMBER = "circle_number"

const val KEY_CIRCLE_IS_SPEAKER = "circle_is_speaker"
const val KEY_CIRCLE_IS_TV = "circle_is_tv"
const val KEY_CIRCLE_IS_WATCH = "circle_is_watch"
const val KEY_CIRCLE_IS_MIRROR = "circle_is_mirror"
/**
 * The stored string does not mirror the constant name letter for letter, so copy this constant
 * rather than rebuilding the string from its name.
 */
const val KEY_CIRCLE_IS_AIR_COSTDOWN = "circle_is_air_costdwon"
const val KEY_CIRCLE_MANAGER_NAME = "circle_manager_name"

const val KEY_USER_PROFILE_ID = "user_profile_id"

const val KEY_USER_ID = "user_id"
const val KEY_USER_NAME = "user_name"
const val KEY_USER_AVATAR = "user_avatar"
const val KEY_USER_PHONE = "user_phone"
const val KEY_DU_NUMBER = "du_number"
const val KEY_USER_DEVICE_ID = "user_device_id"
const val KEY_USER_WECHAT_RELIEVE = "user_wechat_relieve"


const val KEY_USER_WECHAT = "user_wechat"

const val KEY_FROM = "from"
/**
 * Same string as KEY_FROM, so both keys read and write one and the same entry.
 */
const val KEY_FROM_PAGE = "from"
const val KEY_ROLE = "role"
const val KEY_AUTH_TYPE = "auth_type"

const val KEY_BIRTHDAY = "birthday"
const val KEY_AVATAR = "avatar"
const val KEY_NAME = "name"
const val KEY_NAME_TYPE = "name_type"


const val KEY_LANGUAGE_PREFERS = "language_prefers"
const val KEY_STYLE_PREFERS = "style_prefers"
const val KEY_PLAYER_PREFERS = "player_prefers"

/**
 * Unlike most keys here, these values are camelCase; lookups must match this exact spelling.
 */
const val KEY_DEVICE_ID = "deviceId"
const val KEY_CLIENT_ID = "clientId"
const val KEY_DEVICE_NAME = "device_name"

const val KEY_DEVICE_AVATAR = "device_avatar"

const val KEY_DEVICE_USE_SELECT_DEVICES_AVATAR = "use_select_devices_avatar"


const val KEY_FROM_MIRROR = "fromMirror"

const val KEY_OBSERVER_AUTH = "observer_auth"

const val KEY_INVITE_CIRCLE_FROM = "invite_circle_from"

const val KEY_INVITE_CIRCLE_FROM_OBSERVER = "invite_circle_from_observer"


const val KEY_MEMBER_TYPE = "member_type"

const val KEY_SWITCH_TYPE = "switch_type"


const val KEY_HAS_ADMIN_AUTH = "has_admin_auth"

const val KEY_JOIN_MEMBER_MSG_ID = "join_member_msg_id"

//音乐设备绑定用户身份
const val KEY_IS_MUSIC_BOUND_USER = "is_music_bound_user"
const val KEY_SHOW_START = "show_start"
const val KEY_SHOW_MEMBER = "show_member"

const val KEY_SHOW_WELCOME_EXIT = "show_welcome_exit"

const val KEY_DEVICE_NUMBER = "device_number"


const val KEY_DEVICE_MANAGER = "device_manager"


const val KEY_DISPLAY_INVITE_DEVICE_ENTRANCE = "display_invite_device_entrance"
const val KEY_HAS_CHECK_PHONE_JOIN_DATA = "has_check_phone_join_data"

// record user's first into circle

const val KEY_IS_WELCOME_SHOWED_PREFIX = "is_welcome_showed_"

const val KEY_VOICE_RECORD_ENABLE = "voice_record_enable"

const val KEY_VOICE_PRINT_RECORD_OTHERS = "voice_print_record_others"

const val KEY_FACE_PRINT_RECORD_OTHERS = "face_print_record_others"

const val KEY_PAGE_FROM_H5_MUSIC_FAVORITE = "h5_music_favorite"

const val DEFAULT_SMART_HOME_AVATAR_URL =
    "https://himg.bdimg.com/sys/portrait/item/pp.1.6c90186b.1FotVQh63PH4lF1SNIIFHQ?_t=1616403687639"

const val KEY_PRIVACY_SPLIT_ENABLE = "split_privacy_enable"

const val KEY_FROM_WATCH_CONTACTS = "from_watch_contacts"

const val KEY_MESSAGE_PAYLOAD = "key_message_payload"

/**
 * internal limits these two keys to this module, unlike the public constants around them.
 */
internal const val KEY_IS_RTC_PLATFORM_DEVICE = "is_rtc_platform_device"

internal const val KEY_IS_SELF = "is_self"
/**
 * Module-wide label; the device helpers in this package log under their own "DeviceEx" tag
 * instead.
 */
const val TAG = "member-module"
