/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): one message (Paho's MqttMessage), its
 * payload, id, quality of service and flags; its text is the payload read as UTF-8. */
package mqttkit;

import java.nio.charset.StandardCharsets;

public class ReceivedMessage {
    private byte[] payload;
    private int id;
    private int qos = 1;
    private boolean retained;
    private boolean duplicate;

    public ReceivedMessage(byte[] payload) {
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    @Override
    public String toString() {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
