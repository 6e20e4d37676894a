/*
 * Triggers an experiment request, optionally with user behaviour data; EMPTY ignores the call.
 */
package com.baidu.nadcore.exp;

public interface IExpRequest {

    IExpRequest EMPTY = new IExpRequest() {
        @Override
        public void request(boolean withUserBehaviorData) {

        }
    };

    void request(boolean withUserBehaviorData);
}
