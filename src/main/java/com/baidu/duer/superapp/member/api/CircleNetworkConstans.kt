/*
 * Holds the endpoint strings and numeric codes for the circle member feature. The endpoints are
 * mostly evnonex-scheme routes whose path names a circle reader or writer action, or an account
 * action, plus a few server-relative paths and one full web address. The codes cover message
 * types, message statuses, member types, join statuses and on/off switches. Each value is a
 * compile-time const, so Kotlin inlines it where it is used, and changing one changes every
 * inlined use.
 */
package com.baidu.duer.superapp.member.api

const val CONNECT_DEVICE_OR_JOIN_CIRCLE_URL = "evnonex://circle/writer/connectOrJoinCircleReq"
/**
 * This is a server-relative path, not an evnonex route, so it has no scheme or host of its own.
 */
const val BOT_HTTP_URL = "/xiaoduapp/v1/http"
const val SEARCH_CIRCLE_WITH_NUMBER_URL = "evnonex://circle/reader/getCircleNumberInfo"
const val CIRCLE_UNBIND_WECHAT_URL = "evnonex://circle/writer/voicePrintWXUnBind"
const val MEMBER_LIST_FOR_USER_URL = "evnonex://circle/reader/getCircleVoiceUser"
const val CIRCLE_ADD_VIRTUAL_USER_URL = "evnonex://circle/writer/addVirtualUser"
const val CIRCLE_CREATE_VIRTUAL_USER_URL = "evnonex://circle/writer/voicePrintCreateUser"
const val CIRCLE_EDIT_VIRTUAL_USER_URL = "evnonex://circle/writer/voicePrintUpdateUserInfo"
const val CIRCLE_DELETE_VIRTUAL_USER_URL = "evnonex://circle/writer/voicePrintDelUser"
const val EDIT_CIRCLE_MEMBER_AUTH = "evnonex://circle/writer/changeAuthority"
const val REQUEST_CIRCLE_USER_AUTH = "evnonex://circle/writer/applyAuthority"
const val AGREE_USER_APPLY_AUTH = "evnonex://circle/writer/applyAuthorityAgree"
const val MEMBER_LIST_URL = "evnonex://circle/reader/getCircleMemberList"
const val MEMBER_LIST_THUMBNAIL_URL = "evnonex://circle/reader/getCircleMember"
const val DELETE_MEMBER_OR_EXIT_URL = "evnonex://circle/writer/delMemberOrExitCircle"
const val INVITE_USER_URL = "evnonex://circle/writer/inviteUser"
const val INVITE_FRIEND_URL = "evnonex://circle/writer/friendInvite"
const val GET_MSG_INFO_URL = "evnonex://circle/writer/getMsgInfo"
const val USER_AGREE_JOIN_URL = "evnonex://circle/writer/userAgreeJoinCircle"
const val USER_REJECT_JOIN_URL = "evnonex://circle/writer/userRejectJoinCircle"
const val JOIN_MEMBER_LIST_URL = "evnonex://circle/reader/getJoinMemberList"
const val UPDATE_JOIN_MEMBER_URL = "evnonex://circle/writer/updateJoinMemberStatus"
const val INVITE_MEMBER_URL = "evnonex://circle/reader/getInviteMemberList"
const val USER_CIRCLE_LIST_URL = "evnonex://circle/reader/getMemberDeviceList"
const val AGREE_CONNECT_OR_JOIN_URL = "evnonex://circle/writer/connectOrJoinCircleAccept"
const val REJECT_CONNECT_OR_JOIN_URL = "evnonex://circle/writer/connectOrJoinCircleReject"
const val AUTO_BIND_CIRCLE_URL = "evnonex://circle/writer/autoBindCircle"
const val GET_USER_WITH_PHONE_URL = "evnonex://account/getDeviceInfoByPhone"
const val GET_DEVICE_INFO_URL = "evnonex://account/getDeviceInfoBySn"
const val EDIT_USER_INFO = "evnonex://account/changeUserProfile"
const val EDIT_USER_PORTRAIT = "evnonex://account/changeUserProfilePic"
const val EDIT_DEVICE_INFO = "evnonex://circle/writer/changeDeviceInfo"
const val EDIT_CIRCLE_MEMBER_NICKNAME = "evnonex://circle/writer/editCircleMemberName"
/**
 * The address ends with '?' inside the hash fragment, so text appended directly to it becomes the
 * fragment's query string.
 */
const val CIRCLE_USER_MUSIC_FAVORITE_WEB_URL = "https://app.example/saiya/superapp/unicast.html#/musicPerson?"
const val DROPIN_CIRCLE_CONFIG_URL = "evnonex://videocall/app/GetDropinCircleConfig"
const val CIRCLE_GET_USER_MUSIC_FAVORITE_COUNT_URL = "evnonex://circle/reader/getFavoriteCount"
const val CIRCLE_SET_USER_INTEREST_TAG_URL = "evnonex://circle/writer/setUserTagInfo"
const val CIRCLE_GET_USER_INTEREST_TAG_URL = "evnonex://circle/reader/getUserTagInfo"
/**
 * Like BOT_HTTP_URL, this is a server-relative path rather than an evnonex route.
 */
const val CIRCLE_WECHAT_BIND_INFO_URL = "/saiya/share/getappShareCode"
/**
 * The path carries a fixed clientConf query listing three comma-separated keys, so another key
 * must be added inside this string after a comma.
 */
const val GET_DIDP_CONFIG = "/xiaoduapp/v1/client/getDidpConf?clientConf=clientFeature.VoiceRecord.enable,privacy.haveUpdated,clientFeature.VoicePrintFavorite.enable"
const val CHECK_PHONE_JOIN_DATA_URL = "evnonex://circle/writer/checkPhoneJoinData"
/**
 * These are the values for requestType in ConnectDeviceOrJoinCircleReqParam: this one for a
 * device-connect request, and REQUEST_TYPE_USER_JOIN for a user-join request.
 */
const val REQUEST_TYPE_DEVICE_CONNECT = "deviceid"
const val REQUEST_TYPE_USER_JOIN = "userid"
/**
 * Message type codes sit in the 11xx range and are not declared in numeric order; 1106, 1108 and
 * 1114 to 1117 appear in a later block, so check both blocks before choosing a new code.
 */
const val MESSAGE_APP_APPLY_JOIN = 1101
const val MESSAGE_APP_INVITE_JOIN = 1103
const val MESSAGE_APPLY_JOIN_DONE = 1102
const val MESSAGE_INVITE_JOIN_DONE = 1105
const val MESSAGE_SHOW_INVITE_JOIN = 1104
const val MESSAGE_SHOW_CONNECT_DEVICE = 1107
const val MESSAGE_APP_SPEAKER_INVITE_JOIN = 1118
/**
 * Zero marks an unhandled message, 1 a rejected one and 2 an accepted one.
 */
const val MESSAGE_STATUS_ACCEPTED = 2
const val MESSAGE_STATUS_REJECTED = 1
const val MESSAGE_STATUS_UNHANDLE = 0
const val MEMBER_TYPE_USER = "user"
const val MEMBER_TYPE_DEVICE = "device"
/**
 * Only read (1) and delete (2) are declared as join-member statuses; no 0 value exists here.
 */
const val JOIN_MEMBER_STATUS_DELETE = 2
const val JOIN_MEMBER_STATUS_READ = 1
/**
 * Switches use 1 for on and 2 for off, not 0, so a 0 value matches neither constant.
 */
const val VOICE_PRINT_SWITCH_ON = 1
const val VOICE_PRINT_SWITCH_OFF = 2
const val MUSIC_FAVORITE_SWITCH_ON = 1
const val MUSIC_FAVORITE_SWITCH_OFF = 2
const val MESSAGE_TYPE_REQUEST = "request"
const val MESSAGE_TYPE_INVITE = "invite"


const val MESSAGE_APP_CONNECT_DEVICE = 1106
const val MESSAGE_CONNECT_DEVICE_DONE = 1108
const val MESSAGE_SHOW_RECEIVE_USER_AUTH_REQUEST = 1114
const val MESSAGE_SHOW_USER_AUTH_AGREED = 1115
const val MESSAGE_SHOW_RECEIVE_USER_SPLIT_PRIVACY_REQUEST = 1116
const val MESSAGE_SHOW_USER_SPLIT_PRIVACY_AGREED = 1117



/**
 * These are status codes, not message types: one limits how often authority can be applied for,
 * and the 23xxxx pair flags an illegal name and an illegal avatar.
 */
const val STATUS_APPLY_AUTH_FREQUENCY_LIMIT = 9002
const val STATUS_NAME_ILLEGAL = 230049
const val STATUS_AVATAR_ILLEGAL = 230050
