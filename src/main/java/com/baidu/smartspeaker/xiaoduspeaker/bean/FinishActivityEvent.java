package com.baidu.smartspeaker.xiaoduspeaker.bean;

/**
 * Asks the speaker host screen (SpeakerActivity) to finish, posted by the speaker's RN module.
 */
public class FinishActivityEvent {
}
