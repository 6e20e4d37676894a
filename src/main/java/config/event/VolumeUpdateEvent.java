package config.event;

/**
 * Posted when the far end answers a volume message (message2.VolumeController): the volume it now plays at.
 * The call screen's controller moves its volume bar to it.
 */
public class VolumeUpdateEvent {
    private final float volume;

    public VolumeUpdateEvent(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
