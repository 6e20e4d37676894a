/*
 * Reports socket connection status: a code and message, local and remote IPs, and a connect state.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

/**
 * 连接socket状态信息
 */
public class ConnectionStatus implements Serializable {
	public int statusCode;
	public String statusMsg;
	public String localIp;
	public String remoteIp;
	public int connectStatus;
}
