/* Stand-in for the mini-program host's page message (package swanmessage, absent from the first commit): the
 * payload that the host hands the pages of the running mini-program. */
package swanmessage;

public class SwanMessage<T> {
    public T payload;

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}
