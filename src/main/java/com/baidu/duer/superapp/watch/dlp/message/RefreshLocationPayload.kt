/*
 * Serializable Payload subclass of nullable location fields: locTime, location, accessType,
 * district, city and coor, all starting null.
 */
package com.baidu.duer.superapp.watch.dlp.message

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RefreshLocationPayload : Payload(), Serializable {
    var locTime: Int? = null
    var location: String? = null
    var accessType: Int? = null
    var district: String? = null
    var city: String? = null
    var coor: String? = null
}
