/* Stand-in for the pyramid runtime's service contract (package serviceapi, absent from the first commit) that
 * service.locator.ServiceProvider2 hands out; nothing in the tree calls it. */
package serviceapi;

public interface ServiceApi {
}
