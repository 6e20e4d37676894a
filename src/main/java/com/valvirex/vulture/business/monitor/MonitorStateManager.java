/*
 * Holds three process-wide flags for the watch page behind synchronized accessors: whether it is
 * displayed, whether it is in standby, and whether it is about to be paused. reset restores the
 * start state, which is hidden, in standby and with no pause pending. All callers share the one
 * eagerly created instance.
 */
package com.valvirex.vulture.business.monitor;

public class MonitorStateManager {
	private static MonitorStateManager instance = new MonitorStateManager();
	/**
	 * 只有在页面正在显示的时候，才需要切换到看护
	 * true为展示状态
	 * false为后台状态
	 */
    private volatile boolean displayState = false;
    /**
     * 在surface destroy的时候修改状态，可以清除掉之前的resume动作
     * true  待机状态，表示还没有开始显示
     * false 显示状态 表示可以开始展示了
     */
    private volatile boolean pauseState = true;
	/**
	 * 当前页面会从显示状态转成后台状态
	 */
    private volatile boolean pauseNext = false;

	private MonitorStateManager() {
	}

	public static MonitorStateManager getInstance() {
		return instance;
	}

	public void reset() {
		setDisplayState(false);
		setPauseNext(false);
		setPauseState(true);
	}

	public synchronized boolean getDisplayState() {
		return displayState;
	}

	public synchronized void setDisplayState(boolean displayState) {
		this.displayState = displayState;
	}

	public synchronized boolean getPauseState() {
		return pauseState;
	}

	public synchronized void setPauseState(boolean pauseState) {
		this.pauseState = pauseState;
	}

	public synchronized boolean getPauseNext() {
		return pauseNext;
	}

	public synchronized void setPauseNext(boolean pauseNext) {
		this.pauseNext = pauseNext;
	}
}
