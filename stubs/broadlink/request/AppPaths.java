/* Stand-in for the Broadlink IoT SDK's account query parameter (the SDK class renamed into package request): one or
 * two values (an address, a code, a type) sent with an account query. */
package request;

public class AppPaths {
    public final String first;
    public final String second;

    public AppPaths(String first) {
        this(first, null);
    }

    public AppPaths(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
