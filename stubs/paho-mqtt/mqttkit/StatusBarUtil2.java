/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): the client callback (Paho's MqttCallback):
 * the connection was lost, a message arrived, a published message was delivered. */
package mqttkit;

public interface StatusBarUtil2 {
    void connectionLost(Throwable cause);

    void messageArrived(String topic, ReceivedMessage message) throws Exception;

    void deliveryComplete(DeviceRuntime messageToken);
}
