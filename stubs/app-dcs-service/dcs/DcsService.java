/* Stand-in for the app's DCS service interface dcs.DcsService (package absent from the first commit): the
 * Skeleton service that the show module tells, on DcsReadyEvent, that the voice service (DCS) is ready. Nothing
 * in the tree implements it, so the module finds none and the event goes no further. */
package dcs;

public interface DcsService {
    void onReady();
}
