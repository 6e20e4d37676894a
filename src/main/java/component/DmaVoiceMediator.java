package component;

/**
 * DMA voice mediator, handed out by AppComponentHolder.dmaVoiceMediator(): it keeps the voice settings the DMA device's
 * product config sets for the voice side, whether the front VAD is skipped after a wake-up (the product's
 * REMOVE_FRONT_VAD sample flag).
 */
public final class DmaVoiceMediator {
    private volatile boolean removeFrontVad;

    public void updateRemoveFrontVadStatus(boolean enabled) {
        removeFrontVad = enabled;
    }

    public boolean isRemoveFrontVad() {
        return removeFrontVad;
    }
}
