/* Stand-in for the mini-program host's set helpers collection.Sets (package absent from the first commit): the
 * shared empty set a typed bundle with no bundle answers for its keys. */
package collection;

import java.util.Collections;
import java.util.Set;

public final class Sets {

    private Sets() {
    }

    public static <T> Set<T> emptySet() {
        return Collections.emptySet();
    }
}
