/*
 * A suspendable device ability: reads or sets state S, accepts values P, and has init and release
 * hooks.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.ability

interface Ability<S, P> {
    suspend fun setState(state: S): Boolean
    suspend fun isSupported(): Boolean
    fun accept(value: P)
    suspend fun getState(): S
    fun onInit()
    fun onRelease()
}
