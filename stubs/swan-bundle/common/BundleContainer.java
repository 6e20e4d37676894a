/* Stand-in for the mini-program host's bundle container contract common.BundleContainer (package absent from the
 * first commit): a typed bundle (app.bundle.TypedBundle) that hands itself back, as its own type, from each put. */
package common;

public interface BundleContainer<SelfT> {

    SelfT self();
}
