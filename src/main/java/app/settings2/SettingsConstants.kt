/*
 * Top-level settings constants, which Java callers see as members of the SettingsConstants class.
 */
@file:JvmName("SettingsConstants")

package app.settings2

const val GENDER_KEY = "KEY_GENDER"//保存性别值得key

const val GENDER_UNKNOWN = 0

const val GENDER_MALE = 1//性别是男

const val GENDER_FEMALE = 2//性别是女

const val ACCOUNT_SETTING_URL = "evnonex://appserver/app_user_center/AccountSetting"
