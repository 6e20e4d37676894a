/*
 * Receives device events as EventData, plus a readiness notification through onReady.
 */
package com.actions.ibluz.manager;

public interface EventListener {
    void onEvent(BluzManagerData.EventData eventData);

    void onReady();
}
