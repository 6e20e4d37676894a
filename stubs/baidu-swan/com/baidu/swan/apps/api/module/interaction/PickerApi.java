/* Stand-in for the Baidu swan mini-program host: API module PickerApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class PickerApi {
    private final SwanApiContext mSwanApiContext;

    public PickerApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult openMultiPicker(Object params) {
        return new SchemeResultImpl(302, "openMultiPicker not supported by this host");
    }

    public SchemeResult openPicker(Object params) {
        return new SchemeResultImpl(302, "openPicker not supported by this host");
    }

    public SchemeResult showDatePickerView(Object params) {
        return new SchemeResultImpl(302, "showDatePickerView not supported by this host");
    }

    public SchemeResult updateMultiPicker(Object params) {
        return new SchemeResultImpl(302, "updateMultiPicker not supported by this host");
    }

}
