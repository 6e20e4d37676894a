/*
 * A response wrapper holding a list of voice history records; its nested VoiceHistory class has no
 * members.
 */
package com.valvirex.vulture.net.model.resp;

import com.valvirex.vulture.net.model.entity.VoiceHistoryEntity;

import java.util.List;

public class VoiceHistoryModuleResp {

    public List<VoiceHistoryEntity> voiceHistory;

    public class VoiceHistory{

    }
}
