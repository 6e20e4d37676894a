/* Stand-in for the Eclipse Paho MQTT client types, under the renamed package mqttkit that the React MQTT module
 * imports (absent from the first commit; the real Paho jar has other names): the token of one action (Paho's IMqttToken):
 * what it was (its description), its user context and, once done, whether it failed. */
package mqttkit;

public class OtaCallback {
    private final String description;
    private final Object userContext;
    private Throwable exception;

    public OtaCallback(String description, Object userContext) {
        this.description = description;
        this.userContext = userContext;
    }

    public String getDescription() {
        return description;
    }

    public Object getUserContext() {
        return userContext;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return description;
    }
}
