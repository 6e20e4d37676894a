/*
 * Holds the module list URL, ending in an empty list query value.
 */
package com.baidu.duer.superapp.trans

import app.request.NetworkConstants

object ModuleListUrls {

    val moduleListUrl = NetworkConstants.getBaseNetManagerUrl() + "/xiaoduapp/v3/module/getList?list="
}
