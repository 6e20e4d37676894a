/*
 * Carries a changed nickname together with the client id and device serial it applies to, each
 * returned unchanged by its getter.
 */
package com.valvirex.vulture.event;

public class NemoNickNameChangeEvent {
	String nickName;
	String clientId;
	String deviceSn;

	public NemoNickNameChangeEvent(String nickName, String clientId, String deviceSn) {
		this.nickName = nickName;
		this.clientId = clientId;
		this.deviceSn = deviceSn;
	}

	public String getNickName() {
		return nickName;
	}

	public String getClientId() {
		return clientId;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	@Override
	public String toString() {
		// Prints the fields in the order nickName, deviceSn, clientId. A null field appears as the
		// text null, e.g. NemoNickNameChangeEvent{nickName='a', deviceSn='null', clientId='c'}.
		return "NemoNickNameChangeEvent{" +
				"nickName='" + nickName + '\'' +
				", deviceSn='" + deviceSn + '\'' +
				", clientId='" + clientId + '\'' +
				'}';
	}
}
