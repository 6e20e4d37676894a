package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable
import org.json.JSONArray

class ControlResultBean : Serializable  {
    /**
     * Defaults to success, so a failure must be set explicitly.
     */
    var isSuccess = true
     var deviceInfo: JSONArray? = null
}
