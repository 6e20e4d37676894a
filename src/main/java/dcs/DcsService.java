package dcs;

/**
 * DCS service, which the show module tells, on DcsReadyEvent, that the voice service (DCS) is ready. Skeleton serves
 * it; while no implementation is bound the event goes no further.
 */
public interface DcsService {
    void onReady();
}
