/*
 * Carries no fields of its own; it only adds Java Serializable to the Payload base.
 */
package com.baidu.smartspeaker.xiaoduspeaker.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class GetAbnormalSoundDetectModePayload : Payload(), Serializable
