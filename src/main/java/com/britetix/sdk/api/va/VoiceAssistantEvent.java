package com.britetix.sdk.api.va;

/**
 * The event enum matches the event with the correct id.
 *
 * @see IVoiceAssistantControl
 * @see IVoiceAssistantStateListener
 */

public enum VoiceAssistantEvent {
    START(0),
    CANCEL(1),
    RELEASE(2),
    MIC_READY(3),
    A2DP_READY(4);

    private final int id;

    VoiceAssistantEvent(int id) {
        this.id = id;
    }

    /**
     * @return the id matched with the event type.
     */
    public int getId() {
        return id;
    }

    /**
     * Helper method to create an event from an id.
     *
     * @param eventId The id to match.
     * @return The corresponding event to  matched id
     */
    public static VoiceAssistantEvent fromId(int eventId) {
        // Lookup matches the stored id, not the ordinal, although both currently run 0 to 4. Any
        // other id, such as 5 or -1, yields null.
        for (VoiceAssistantEvent event : values()) {
            if (event.id == eventId) return event;
        }
        return null;
    }
}
