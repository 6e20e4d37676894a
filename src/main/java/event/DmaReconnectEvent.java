package event;

/**
 * Asks for the DMA device to be connected again (posted by the OTA screen after the transfer).
 */
public class DmaReconnectEvent {
}
