/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): the delivery token of a published message
 * (Paho's IMqttDeliveryToken). */
package mqttkit;

public class DeviceRuntime extends OtaCallback {
    public DeviceRuntime(String description, Object userContext) {
        super(description, userContext);
    }
}
