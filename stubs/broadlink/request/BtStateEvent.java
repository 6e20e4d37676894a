/* Stand-in for the Broadlink IoT SDK's sign-out parameter (the SDK class renamed into package request): the user id. */
package request;

public class BtStateEvent {
    public final String userId;

    public BtStateEvent(String userId) {
        this.userId = userId;
    }
}
