/*
 * Holds one whiteboard call's identifiers, durations, photo results and interaction counters as a
 * mutable, serializable record. Every field has a default, so a new instance starts at zero, false
 * or null. Callers raise counters through the add and mark methods or set fields directly.
 * addPhotoShareResultFail is the only method that changes a field other than its own.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import java.io.Serializable

data class WhiteBoardData(
        var isCloseClick: Boolean = false,
        var isClose: Boolean = false,
        var whiteboardId:Long = 0L,
        var callType :String? =null,
        var callSessionCount : Int = 0,
        var type: WhiteBoardType = WhiteBoardType.TYPE_UNKOWN,

        var isCreator:Boolean = false,
        var duration: Long = 0L,//白板通话时长 ;
        var drawDuration: Long = 0L,//涂鸦通话时长 ;
        var photoShareResultSuccess: Int = 0,//对方接收的图片数量; 发送方统计
        var photoShareResultFail : Int = 0,//对方接收失败的图片数量;发送方统计
        var photoReceiveResultSuccess : Int = 0,// 接收方  接收成功数量
        var photoReceiveResultFail : Int = 0,// 接收方  接收失败的数量
        var changePhotoCount: Int = 0,//切换底图次数
        var miniCellSwitchCount: Int = 0,//手动切换小窗次数 ;
        var miniCellDragged: Boolean = false,//小窗被拖动 ;
        var drawCount : Int = 0,
        var scaleCount : Int = 0,
        var moveCount: Int = 0,
        var saveSuccessCount: Int = 0,//保存成功次数
        var saveFailCount: Int = 0,//保存失败次数 ;
        var colorPickCount: Int = 0,//颜色变化次数 ;
        var penTypeCount: Int = 0,//画笔粗细变化次数 ;
        var undoCount: Int = 0,//撤销次数 ;
        var clearCount: Int = 0,//清空画板 ;
        var meetingId: String? = "",// running 中的Id
        var photoShareClick: Int = 0,// 发送图片点击数
        var photoDrawClick: Int = 0,// 涂鸦点击数

        var rtcUri : String? = null
) : Serializable {

    /**
     * With photoShareResultSuccess at 0, a first failure gives photoShareResultFail 1 and isClose
     * true. With it at 2, only the failure count rises. Nothing here resets isClose afterwards.
     */
    fun addPhotoShareResultFail() {
        photoShareResultFail += 1
        // 尚无成功发送的图片时标记为关闭
        if (photoShareResultSuccess == 0) {
            isClose = true
        }
    }

    fun markCloseClick() {
        isCloseClick = true
    }

    fun addChangePhotoCount() {
        changePhotoCount += 1
    }

    /**
     * This is a one-way flag rather than a counter, so repeated drags leave it true.
     */
    fun addMiniCellDragged() {
        miniCellDragged = true
    }

    fun addMiniCellSwitchCount() {
        miniCellSwitchCount += 1
    }

    fun addPhotoDrawClick() {
        photoDrawClick += 1
    }

    fun addPhotoShareClick() {
        photoShareClick += 1
    }

    fun addPhotoShareResultSuccess() {
        photoShareResultSuccess += 1
    }

    fun addSaveFailCount() {
        saveFailCount += 1
    }

    fun addSaveSuccessCount() {
        saveSuccessCount += 1
    }

}
