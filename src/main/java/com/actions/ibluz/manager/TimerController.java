/*
 * Timer control contract: start, pause and cancel, reporting to a TimerListener.
 */
package com.actions.ibluz.manager;

public interface TimerController {
    void pause();

    void setTimerListener(BluzManagerData.TimerListener timerListener);

    void start();

    void cancel();
}
