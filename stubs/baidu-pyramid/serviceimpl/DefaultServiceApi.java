/* Stand-in for the pyramid runtime's default service (package serviceimpl, absent from the first commit), which
 * service.locator.ServiceProvider2 makes when nothing is injected. */
package serviceimpl;

import serviceapi.ServiceApi;

public class DefaultServiceApi implements ServiceApi {
}
