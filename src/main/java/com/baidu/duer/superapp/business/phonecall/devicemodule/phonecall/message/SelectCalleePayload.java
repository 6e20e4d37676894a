/*
 * Payload listing the candidate callee numbers to choose from, with the SIM index and carrier used
 * for the current call.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.List;

/**
 * Also implements Serializable directly; all three fields stay null until set, since only the
 * implicit constructor exists.
 */
public class SelectCalleePayload extends Payload implements Serializable {

    // 当前拨打指定联系人所使用的SIM卡编号
    private String useSimIndex;

    // 当前拨打指定联系人所使用的SIM卡运营商信息
    private String useCarrier;

    // 候选拨打联系人列表
    private List<CandidateCalleeNumber> candidateCallees;

    public List<CandidateCalleeNumber> getCandidateCallees() {
        return candidateCallees;
    }

    public String getUseCarrier() {
        return useCarrier;
    }

    public String getUseSimIndex() {
        return useSimIndex;
    }

    public void setCandidateCallees(List<CandidateCalleeNumber> candidateCallees) {
        this.candidateCallees = candidateCallees;
    }

    public void setUseCarrier(String useCarrier) {
        this.useCarrier = useCarrier;
    }

    public void setUseSimIndex(String useSimIndex) {
        this.useSimIndex = useSimIndex;
    }
}
