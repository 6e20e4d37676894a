/*
 * Serializable control outcome: a success flag plus device details kept as a JSON array.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import org.json.JSONArray

class ControlResultBean : Serializable  {
    var isSuccess = true
     @Transient
     var deviceInfo: JSONArray? = null

    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        // The transient JSONArray is written as its string, or null; readObject reads it back in
        // this same order.
        out.writeObject(deviceInfo?.toString())
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        deviceInfo = (input.readObject() as String?)?.let { JSONArray(it) }
    }
}
