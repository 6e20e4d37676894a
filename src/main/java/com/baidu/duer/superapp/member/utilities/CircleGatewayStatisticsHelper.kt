/*
 * Reports member-invitation UI events to StatisticsUtil. Each companion function builds a fresh
 * map with the fixed XCategory value and usually an ext0 tag naming the page or add method. It
 * then tracks one of five action URLs. No state is shared, so the functions can be called in any
 * order and from anywhere.
 */
package com.baidu.duer.superapp.member.utilities

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * All entry points sit in the companion, so callers use CircleGatewayStatisticsHelper.onX()
 * without creating an instance.
 */
class CircleGatewayStatisticsHelper {

    /**
     * Invite-tip show and click events share one URL each across pages. The ext0 tag
     * ("CaptureListPage" or "MainPage") is what tells the pages apart.
     */
    companion object {
        private const val URL_MEMBER_INVITE_SHOW_ACTION = "evnonex://appserver/app_family/MemberInviteTipShow"
        private const val URL_MEMBER_INVITE_CLICK_ACTION = "evnonex://appserver/app_family/MemberInviteTipClick"
        private const val URL_ADD_MEMBER_METHOD_SHOW_ACTION = "evnonex://appserver/app_family/AddMemberMethodShow"
        private const val URL_ADD_MEMBER_METHOD_CLICK_ACTION = "evnonex://appserver/app_family/AddMemberMethodClick"
        private const val URL_FACE_ID_CLICK_ACTION = "evnonex://appserver/app_family/FaceIdClick"

        /**
         * 拍照列表页面点击邀请提示
         */
        fun onCaptureListPageTipClicked() {
            // Every event map is created per call, so nothing leaks between events.
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "CaptureListPage"
            StatisticsUtil.track(URL_MEMBER_INVITE_CLICK_ACTION, null, map, false)
        }

        /**
         * 拍照列表页面显示邀请提示
         */
        fun onCaptureListPageTipShowed() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "CaptureListPage"
            StatisticsUtil.track(URL_MEMBER_INVITE_SHOW_ACTION, null, map, false)
        }

        /**
         * 点击设备连接
         */
        fun onDeviceConnectMethodClicked() {
            // Five add-method clicks (DeviceConnect, NoPhone, Phone, Scan, SmallSoftware) go to
            // URL_ADD_MEMBER_METHOD_CLICK_ACTION and differ only in ext0.
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "DeviceConnect"
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_CLICK_ACTION, null, map, false)
        }

        /**
         * 点击人脸ID
         */
        fun onFaceIdClicked() {
            // Unlike the other click events, the face-ID click carries only XCategory and no ext0.
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            StatisticsUtil.track(URL_FACE_ID_CLICK_ACTION, null, map, false)
        }

        /**
         * 主页面点击邀请提示
         */
        fun onMainPageTipClicked() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "MainPage"
            StatisticsUtil.track(URL_MEMBER_INVITE_CLICK_ACTION, null, map, false)
        }

        /**
         * 主页面显示邀请提示
         */
        fun onMainPageTipShowed() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "MainPage"
            StatisticsUtil.track(URL_MEMBER_INVITE_SHOW_ACTION, null, map, false)
        }

        /**
         * 没有手机邀请
         */
        fun onNoPhoneMethodClicked() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "NoPhone"
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_CLICK_ACTION, null, map, false)
        }

        /**
         * 点击手机添加方式
         */
        fun onPhoneMethodClicked() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "Phone"
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_CLICK_ACTION, null, map, false)
        }

        /**
         * 点击扫码
         */
        fun onScanMethodClicked() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "Scan"
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_CLICK_ACTION, null, map, false)
        }

        /**
         * 点击小程序邀请
         */
        fun onSmallSoftwareMethodClicked() {
            val map = HashMap<String, String>()
            map["XCategory"] = "家庭成员"
            map["ext0"] = "SmallSoftware"
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_CLICK_ACTION, null, map, false)
        }

        /**
         * 添加成员方式显示
         */
        fun onAddMemberMethodViewShowed() {
            // The map passed here is null, so this event has neither XCategory nor ext0, unlike
            // every other event in this class.
            StatisticsUtil.track(URL_ADD_MEMBER_METHOD_SHOW_ACTION, null, null, false)
        }
    }

}
