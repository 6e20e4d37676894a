package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * 儿童模式配置
 *
 * addtionalSingleRestOptions   儿童模式单次休息可选项
 * disableStudyPlan 学习计划开关
 * enable 是否支持儿童模式
 * enableAppRenderH5   是否支持在App端渲染H5
 * enableParentCenterTab 是否支持家长模式子控制
 * enableParentCtrlServiceEntrance   是否支持“家长服务”入口
 * lockScreenMessageUrl 锁屏消息文案
 * settingUpload   收集用户选择项
 * supportFaceSwitch 是否支持人脸切换
 * supportFaceUnlock 是否支持人脸解锁
 * supportQuickLock   是否支持快速锁屏
 * supportRecreationLimit 是否支持添加标签限制
 */
@Keep
data class ChildMode(val addtionalSingleRestOptions:List<String>?,
                     val disableStudyPlan: Boolean?,
                     val enable:Boolean?,
                     val enableAppRenderH5:Boolean?,
                     val enableParentCenterTab: Boolean?,
                     val enableParentCtrlServiceEntrance:Boolean?,
                     val lockScreenMessageUrl:String?,
                     val settingUpload:Boolean?,
                     val supportFaceSwitch:Boolean?,
                     val supportFaceUnlock:Boolean?,
                     val supportQuickLock:Boolean?,
                     val supportRecreationLimit:Boolean?,
                     val enableParentMode:Boolean?, // 家长守护模式开关
                     val supportAntiBlueRay:Boolean?, // 是否支持护眼功能
                     val supportDistanceAlarm:Boolean?, // 是否支持距离预警功能
                     val enableChildModeSwitch:Boolean?) // 家长守护模式字段
