/* Stand-in for the app's DMA voice mediator (package component, absent from the first commit), handed out by
 * AppComponentHolder.dmaVoiceMediator(): it keeps the voice settings the DMA device's product config sets for the
 * voice side; here whether the front VAD is skipped after a wake-up (the product's REMOVE_FRONT_VAD sample flag). */
package component;

public final class DmaVoiceMediator {
    private volatile boolean removeFrontVad;

    public void updateRemoveFrontVadStatus(boolean enabled) {
        removeFrontVad = enabled;
    }

    public boolean isRemoveFrontVad() {
        return removeFrontVad;
    }
}
