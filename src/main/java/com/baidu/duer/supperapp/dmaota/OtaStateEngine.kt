/*
 * Tracks OTA state in two volatile fields, one for manual runs and one for automatic runs. Manual
 * updates also block or resume silent OTA and switch OTA mode on DmaOtaManager.
 */
package com.baidu.duer.supperapp.dmaota

object OtaStateEngine {
    @JvmField
    @Volatile
    var state = OtaState.STATE_IDLE

    @JvmField
    @Volatile
    var autoState = OtaState.STATE_IDLE

    /**
     * Returns only the manual state, never autoState.
     */
    fun getState(): OtaState {
        return state
    }

    fun updateState(isManualOta: Boolean, otaState: OtaState) {
        if (isManualOta) {
            state = otaState
            if (state == OtaState.STATE_IDLE) {
                DmaOtaManager.resumeSilentOta()
                DmaOtaManager.setOTAMode(false)
            } else {
                DmaOtaManager.blockSilentOta()
                DmaOtaManager.setOTAMode(true)
            }
        } else {
            // Automatic updates record the state without touching DmaOtaManager.
            autoState = otaState
        }
    }

    /**
     * Always treated as a manual update.
     */
    fun setState(otaState: OtaState) = updateState(true, otaState)

    enum class OtaState {
        STATE_IDLE,
        STATE_OTA_ING
    }
}
