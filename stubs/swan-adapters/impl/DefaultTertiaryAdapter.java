/* Stand-in for the mini-program host's default tertiary adaptation (package impl, absent from the first commit): the
 * stock adapter.TertiaryAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package impl;

import adapter.TertiaryAdapter;

public class DefaultTertiaryAdapter implements TertiaryAdapter {
}
