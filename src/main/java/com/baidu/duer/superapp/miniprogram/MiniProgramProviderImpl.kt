/*
 * Implements HomeService by handing each call to MiniProgramManager, with @Service declaring
 * HomeService as the interface it provides. Only isMiniProgramProvider has logic of its own. Every
 * other method passes its arguments through unchanged and returns the manager's result where there
 * is one.
 */
package com.baidu.duer.superapp.miniprogram

import android.text.TextUtils

import com.baidu.android.skeleton.annotation.service.Service

import miniprogram.MiniProgramManager
import miniprogram.HomeService
import miniprogram.MiniProgramCallback

import java.util.HashMap

@Service(declare = HomeService::class)
public class MiniProgramProviderImpl : HomeService {

    override fun isMiniProgramProvider(providerName: String?): Boolean {
        // Null or empty names return false before the comparison. Otherwise the result is true
        // only for an exact, case-sensitive match with the fixed provider name literal.
        if (TextUtils.isEmpty(providerName)) return false
        return "\u873b\u8713FM" == providerName
    }

    override fun updateMiniPrograms(isForceUpdate: Boolean) {
        MiniProgramManager.refreshMiniPrograms(isForceUpdate)
    }

    override fun fetchMiniProgramUrl(
        trackId: String?,
        albumId: String?,
        miniProgramUrlListener: MiniProgramCallback?
    ) {
        MiniProgramManager.fetchMiniProgramUrl(trackId, albumId, miniProgramUrlListener)
    }

    override fun openMiniProgram(
        url: String?,
        params: HashMap<String, Any>?,
        needCheckAuth: Boolean
    ) {
        MiniProgramManager.openUrl(url, params, needCheckAuth)
    }

    override fun openDefaultMiniProgram() {
        MiniProgramManager.openDefaultMiniProgram()
    }

    override fun isAuthorized(): Boolean {
        return MiniProgramManager.isAuthorized()
    }
}
