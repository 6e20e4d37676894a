/* Stand-in for the mini-program host's stock adaptation (com.baidu.swan.apps.adaptation.implementation.
 * DefaultSwanAdapter): the adaptation.SwanAdapter that app.provider.AdapterProvider hands out. The host is not here. */
package com.baidu.swan.apps.adaptation.implementation;

import adaptation.SwanAdapter;

public class DefaultSwanAdapter implements SwanAdapter {
}
