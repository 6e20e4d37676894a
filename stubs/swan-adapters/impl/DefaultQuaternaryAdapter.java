/* Stand-in for the mini-program host's default quaternary adaptation (package impl, absent from the first commit): the
 * stock adapter.QuaternaryAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package impl;

import adapter.QuaternaryAdapter;

public class DefaultQuaternaryAdapter implements QuaternaryAdapter {
}
