/* Stand-in for the Baidu ad SDK's scheme command model (com.baidu.nadcore.cmd.model.SchemeModel): one ad command
 * scheme (such as scheme://easybrowse?url=...), its action name and its query parameters. */
package com.baidu.nadcore.cmd.model;

import android.net.Uri;

import java.util.HashMap;

public class SchemeModel {
    private final String mAction;
    private final HashMap<String, String> mParams = new HashMap<>();

    public SchemeModel(Uri scheme) {
        mAction = scheme.getHost();
        for (String name : scheme.getQueryParameterNames()) {
            mParams.put(name, scheme.getQueryParameter(name));
        }
    }

    public String getAction() {
        return mAction;
    }

    /** The scheme's parameters; the caller may change the map it gets. */
    public HashMap<String, String> getParams() {
        return mParams;
    }
}
