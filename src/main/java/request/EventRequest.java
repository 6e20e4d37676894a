package request;

/**
 * What starts a voice request (source, scene type, query text, recognized text, wake-up or device origin, prompt tone),
 * built with its Builder.
 */
public class EventRequest {
    public final String source;
    public final String type;
    public final String query;
    public final String asrText;
    public final boolean fromWakeUp;
    public final boolean fromDevice;
    public final boolean playWarning;
    public final String initiatorType;
    public final String initiatorTag;

    private EventRequest(Builder builder) {
        source = builder.source;
        type = builder.type;
        query = builder.query;
        asrText = builder.asrText;
        fromWakeUp = builder.fromWakeUp;
        fromDevice = builder.fromDevice;
        playWarning = builder.playWarning;
        initiatorType = builder.initiatorType;
        initiatorTag = builder.initiatorTag;
    }

    @Override
    public String toString() {
        return "EventRequest{source=" + source + ", type=" + type + ", query=" + query + ", asrText=" + asrText
                + ", fromWakeUp=" + fromWakeUp + ", fromDevice=" + fromDevice + ", playWarning=" + playWarning
                + ", initiatorType=" + initiatorType + ", initiatorTag=" + initiatorTag + "}";
    }

    public static class Builder {
        private String source;
        private String type;
        private String query;
        private String asrText;
        private boolean fromWakeUp;
        private boolean fromDevice;
        private boolean playWarning;
        private String initiatorType;
        private String initiatorTag;

        /** Where the request comes from ("WAKEWORD", "TAP", ...); a "WAKEWORD" source marks a wake-up. */
        public Builder source(String source) {
            this.source = source;
            this.fromWakeUp = "WAKEWORD".equals(source);
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder scene(String scene) {
            return type(scene);
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder asrText(String asrText) {
            this.asrText = asrText;
            return this;
        }

        public Builder fromWakeUp(boolean fromWakeUp) {
            this.fromWakeUp = fromWakeUp;
            return this;
        }

        public Builder fromDevice(boolean fromDevice) {
            this.fromDevice = fromDevice;
            return this;
        }

        public Builder playWarning(boolean playWarning) {
            this.playWarning = playWarning;
            return this;
        }

        public Builder playPromptTone(boolean playPromptTone) {
            return playWarning(playPromptTone);
        }

        /** The trigger (TAP, WAKEUP, ...) under the name AsrHelper uses: the initiator type. */
        public Builder setTriggerMode(String triggerMode) {
            return initiatorType(triggerMode);
        }

        /** The query type under the name AsrHelper uses: the request type. */
        public Builder setQueryType(String queryType) {
            return type(queryType);
        }

        public Builder initiatorType(String initiatorType) {
            this.initiatorType = initiatorType;
            if (source == null) {
                boolean wasWakeUp = fromWakeUp;
                source(initiatorType);
                fromWakeUp |= wasWakeUp;
            }
            return this;
        }

        public Builder initiatorTag(String initiatorTag) {
            this.initiatorTag = initiatorTag;
            return this;
        }

        public EventRequest build() {
            return new EventRequest(this);
        }
    }
}
