package com.valvirex.vulture.event;

/**
 * A business-layer notice posted on EventBus: type names what happened (e.g. "UPDATE_CIRCLE_MEMBERS",
 * "CHATBOX_MAIN_NOTICE") and object carries its data, when it has any.
 */
public class BusinessEvent {

	private String type;
	private Object object;

	public BusinessEvent(String type) {
		this(type, null);
	}

	public BusinessEvent(String type, Object object) {
		this.type = type;
		this.object = object;
	}

	public String getType() {
		return type;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public String toString() {
		return "BusinessEvent{" + type + ", " + object + '}';
	}
}
