/* Stand-in for the mini-program host's default primary adaptation (package impl, absent from the first commit): the
 * stock adapter.PrimaryAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package impl;

import adapter.PrimaryAdapter;

public class DefaultPrimaryAdapter implements PrimaryAdapter {
}
