/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): the connection options (Paho's
 * MqttConnectOptions): protocol version, session and reconnect choices, timeouts, credentials, the last will and
 * the TLS socket factory. */
package mqttkit;

import javax.net.SocketFactory;

public class ToastUtil {
    private int mqttVersion;
    private boolean automaticReconnect;
    private boolean cleanSession = true;
    private int connectionTimeout = 30;
    private int keepAliveInterval = 60;
    private int maxInflight = 10;
    private String userName;
    private char[] password;
    private String willTopic;
    private byte[] willPayload;
    private int willQos;
    private boolean willRetained;
    private SocketFactory socketFactory;

    public void setMqttVersion(int mqttVersion) {
        this.mqttVersion = mqttVersion;
    }

    public int getMqttVersion() {
        return mqttVersion;
    }

    public void setAutomaticReconnect(boolean automaticReconnect) {
        this.automaticReconnect = automaticReconnect;
    }

    public boolean isAutomaticReconnect() {
        return automaticReconnect;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public void setMaxInflight(int maxInflight) {
        this.maxInflight = maxInflight;
    }

    public int getMaxInflight() {
        return maxInflight;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public char[] getPassword() {
        return password;
    }

    public void setWill(String topic, byte[] payload, int qos, boolean retained) {
        this.willTopic = topic;
        this.willPayload = payload;
        this.willQos = qos;
        this.willRetained = retained;
    }

    public String getWillTopic() {
        return willTopic;
    }

    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }
}
