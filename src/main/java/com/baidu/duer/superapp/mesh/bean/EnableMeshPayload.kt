/*
 * Serializable token payload carrying network key, IV index, user id, speaker unicast address and
 * app key for enabling the mesh.
 */
package com.baidu.duer.superapp.mesh.bean

import app.mesh2.BleUtils
import java.io.Serializable

class EnableMeshPayload : TokenPayload(), Serializable {
    var netKey: String? = null
    var ivIndex: String? = null
    var userId: String? = null
    var speakerUnicastAddress: String? = null
    var appKey: String? = null

    /**
     * Both keys are lowercased and passed through BleUtils.sha256Hex, so this string shows digests
     * rather than the key values.
     */
    override fun toString(): String {
        return "EnableMeshPayload:userId:$userId" +
                ",speakerUnicastAddress:" + speakerUnicastAddress +
                ",ivIndex:" + ivIndex +
                ",netKey:" + BleUtils.sha256Hex(netKey?.lowercase()) +
                ",appKey:" + BleUtils.sha256Hex(appKey?.lowercase())
    }
}
