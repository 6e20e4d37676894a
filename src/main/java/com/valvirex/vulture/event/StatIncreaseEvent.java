package com.valvirex.vulture.event;

/**
 * A counter to raise by count under key. StatsModule adds up the events of one key until its next
 * upload, and sends them as the increases of its report.
 */
public class StatIncreaseEvent {

	private String key;
	private int count;

	/** Raises the counter by one. */
	public StatIncreaseEvent(String key) {
		this(key, 1);
	}

	public StatIncreaseEvent(String key, int count) {
		this.key = key;
		this.count = count;
	}

	public String getKey() {
		return key;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "StatIncreaseEvent{" + key + " += " + count + '}';
	}
}
