/* Stand-in for the mini-program host's default quinary adaptation (package impl, absent from the first commit): the
 * stock adapter.QuinaryAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package impl;

import adapter.QuinaryAdapter;

public class DefaultQuinaryAdapter implements QuinaryAdapter {
}
