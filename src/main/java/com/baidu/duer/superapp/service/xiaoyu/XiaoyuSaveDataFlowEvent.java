/*
 * An immutable Xiaoyu event that carries one save-data-flow flag; the field is declared after the
 * constructor but still assigned there exactly once.
 */
package com.baidu.duer.superapp.service.xiaoyu;

public class XiaoyuSaveDataFlowEvent extends XiaoyuEvent {

    public XiaoyuSaveDataFlowEvent(boolean isSaveDataFlow) {
        this.isSaveDataFlow = isSaveDataFlow;
    }

    public final boolean isSaveDataFlow;

    @Override
    public String toString() {
        return "XiaoyuSaveDataFlowEvent{"
                + "isSaveDataFlow=" + isSaveDataFlow + "}";
    }
}
