/* Stand-in for the mini-program host's config fetch policy (package configrequest, absent from the first commit):
 * whether a full config fetch may run now. The host's config server is not here: never. */
package configrequest;

public final class FetchPolicy {

    private FetchPolicy() {
    }

    public static boolean isFetchAllowed() {
        return false;
    }
}
