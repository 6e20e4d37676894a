/* Stand-in for the cloud resource SDK's configuration source (package dv, absent from the first commit): the item
 * table that the resource server's configuration describes. */
package dv;

import android.content.Context;

public interface ConfigSource {

    CloudItemStore loadConfig(Context context);
}
