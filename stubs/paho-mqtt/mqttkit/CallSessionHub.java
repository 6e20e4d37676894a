/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): the action listener (Paho's
 * IMqttActionListener), told whether a connect, subscribe, publish or disconnect went through. */
package mqttkit;

public interface CallSessionHub {
    void onSuccess(OtaCallback asyncActionToken);

    void onFailure(OtaCallback asyncActionToken, Throwable exception);
}
