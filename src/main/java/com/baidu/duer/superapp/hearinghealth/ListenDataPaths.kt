package com.baidu.duer.superapp.hearinghealth

/**
 * 此处为请求接口的地址参数
 */
object ListenDataPaths {
    /** 获取听力数据的请求 path  */
    const val getListenDataPath = "/xiaoduapp/v3/dmatts/getListenData"

    /** 上传听力数据的请求 path  */
    const val setListenDataPath = "/xiaoduapp/v3/dmatts/setListenData"
}
