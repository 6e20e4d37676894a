/* Stand-in for the mini-program host's default secondary adaptation (package impl, absent from the first commit): the
 * stock adapter.SecondaryAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package impl;

import adapter.SecondaryAdapter;

public class DefaultSecondaryAdapter implements SecondaryAdapter {
}
